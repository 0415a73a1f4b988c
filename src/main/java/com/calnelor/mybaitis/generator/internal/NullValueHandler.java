/*
 * Binds SQL parameters through MyBatis, swapping a null for a fixed default chosen by its JDBC
 * type, so the database never receives a null from this handler. The three read methods return
 * each column's raw object as the driver gives it, with no conversion.
 */
package com.calnelor.mybaitis.generator.internal;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

/**
 * Typed as Object, so one instance can serve columns of any Java type.
 */
public class NullValueHandler implements TypeHandler<Object> {
    @Override
    public void setParameter(PreparedStatement preparedStatement, int parameterIndex, Object parameter, JdbcType jdbcType) throws SQLException {
        // When parameter is null, jdbcType must not be null, since switching on a null enum throws
        // NullPointerException. Non-null values are bound unchanged.
        if(parameter == null) {
            // replace null with a default value for the JDBC type
            switch (jdbcType) {
                case TIMESTAMP:
                    // The default is the clock time at binding, so each null timestamp gets a
                    // different value.
                    preparedStatement.setObject(parameterIndex, new Timestamp(System.currentTimeMillis()));
                    break;
                case TINYINT:
                case INTEGER:
                    // TINYINT and INTEGER both bind an Integer zero.
                    preparedStatement.setObject(parameterIndex, 0);
                    break;
                case BIGINT:
                    // A Long zero, so BIGINT gets a 64-bit value.
                    preparedStatement.setObject(parameterIndex, 0L);
                    break;
                case DECIMAL:
                    preparedStatement.setObject(parameterIndex, BigDecimal.ZERO);
                    break;
                // Every other JDBC type gets an empty string.
                default:
                    // This also covers non-text types such as DATE; how an empty string converts
                    // is left to the driver.
                    preparedStatement.setObject(parameterIndex, "");
                    break;
            }
        } else {
            preparedStatement.setObject(parameterIndex, parameter);
        }
    }

    @Override
    public Object getResult(ResultSet resultSet, String columnName) throws SQLException {
        // Stored defaults such as 0 or an empty string come back as those values, not as null.
        return resultSet.getObject(columnName);
    }

    @Override
    public Object getResult(ResultSet resultSet, int columnIndex) throws SQLException {
        return resultSet.getObject(columnIndex);
    }

    @Override
    public Object getResult(CallableStatement callableStatement, int columnIndex) throws SQLException {
        return callableStatement.getObject(columnIndex);
    }
}
