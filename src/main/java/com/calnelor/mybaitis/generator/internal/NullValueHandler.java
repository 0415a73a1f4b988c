package com.calnelor.mybaitis.generator.internal;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

public class NullValueHandler implements TypeHandler<Object> {
    @Override
    public void setParameter(PreparedStatement preparedStatement, int value1, Object value2, JdbcType value3) throws SQLException {
        // When value2 is null, value3 must not be null, since switching on a null enum throws
        // NullPointerException. Non-null values are bound unchanged.
        if(value2 == null) {
            // replace null with a default value for the JDBC type
            switch (value3) {
                case TIMESTAMP:
                    // A null timestamp becomes the clock time at binding, so each execution binds
                    // a different value.
                    Timestamp cur = new Timestamp(System.currentTimeMillis());
                    preparedStatement.setObject(value1, cur);
                    break;
                case TINYINT:
                case INTEGER:
                    preparedStatement.setObject(value1, 0);
                    break;
                case BIGINT:
                    preparedStatement.setObject(value1, 0l);
                    break;
                case DECIMAL:
                    preparedStatement.setObject(value1, BigDecimal.ZERO);
                    break;
                // Every other JDBC type gets an empty string.
                default:
                    preparedStatement.setObject(value1, "");
                    break;
            }
        } else {
            preparedStatement.setObject(value1, value2);
        }
    }

    @Override
    public Object getResult(ResultSet resultSet, String s) throws SQLException {
        // Reads make no substitution, so SQL NULL comes back as null.
        return resultSet.getObject(s);
    }

    @Override
    public Object getResult(ResultSet resultSet, int value) throws SQLException {
        return resultSet.getObject(value);
    }

    @Override
    public Object getResult(CallableStatement callableStatement, int value) throws SQLException {
        return callableStatement.getObject(value);
    }
}
