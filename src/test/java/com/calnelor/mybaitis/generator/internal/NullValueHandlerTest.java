/*
 * Tests NullValueHandler against an in-memory H2 database. The insert helper binds one value per
 * column through the handler's setParameter and reads the stored row back. The tests check two
 * things about binding: a null becomes a default for its JDBC type, and a non-null value is stored
 * unchanged. They also check that getResult reads plain and out-parameter values.
 */
package com.calnelor.mybaitis.generator.internal;

import static org.apache.ibatis.type.JdbcType.*;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.*;

import org.apache.ibatis.type.JdbcType;
import org.junit.Test;

public class NullValueHandlerTest {
    private final NullValueHandler handler = new NullValueHandler();

    /**
     * An unnamed H2 in-memory URL gives each connection its own private database, so every call
     * starts with no table.
     */
    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:h2:mem:");
    }

    /**
     * Expects at least six values, in column order a to f, each matching the JdbcType at the same
     * index in the types array.
     */
    private ResultSet insert(Object... values) throws SQLException {
        Connection c = connect();
        // Every column is NOT NULL, so the insert succeeds with null inputs only if the handler
        // binds a non-null substitute.
        c.createStatement().execute("CREATE TABLE t(a TIMESTAMP NOT NULL, b TINYINT NOT NULL, c INT NOT NULL,"
                + " d BIGINT NOT NULL, e DECIMAL(9,2) NOT NULL, f VARCHAR(9) NOT NULL)");
        PreparedStatement p = c.prepareStatement("INSERT INTO t VALUES(?,?,?,?,?,?)");
        JdbcType[] types = {TIMESTAMP, TINYINT, INTEGER, BIGINT, DECIMAL, VARCHAR};
        for (int i = 0; i < types.length; i++) {
            handler.setParameter(p, i + 1, values[i], types[i]);
        }
        p.executeUpdate();
        ResultSet r = c.createStatement().executeQuery("SELECT * FROM t");
        r.next();
        return r;
    }

    @Test
    public void nullIsBoundAsDefaultOfJdbcType() throws SQLException {
        long now = System.currentTimeMillis();
        ResultSet r = insert(new Object[6]);
        // The time is taken before inserting, and the 5000 ms window allows for the handler
        // substituting the current time.
        assertTrue(Math.abs(r.getTimestamp(1).getTime() - now) < 5000);
        assertEquals(0, r.getInt(2));
        assertEquals(0, r.getInt(3));
        assertEquals(0, r.getLong(4));
        // Uses signum so that a zero of any scale, such as 0.00, passes.
        assertEquals(0, r.getBigDecimal(5).signum());
        assertEquals("", r.getString(6));
    }

    @Test
    public void valueIsBoundUnchanged() throws SQLException {
        Timestamp ts = Timestamp.valueOf("2020-01-02 03:04:05");
        ResultSet r = insert(ts, 7, 8, 9L, new BigDecimal("1.50"), "x");
        assertEquals(ts, r.getTimestamp(1));
        assertEquals(7, r.getInt(2));
        assertEquals(8, r.getInt(3));
        assertEquals(9, r.getLong(4));
        assertEquals(new BigDecimal("1.50"), r.getBigDecimal(5));
        assertEquals("x", r.getString(6));
    }

    @Test
    public void resultIsReadByNameAndIndex() throws SQLException {
        ResultSet r = connect().createStatement().executeQuery("SELECT 'x' A, NULL B");
        r.next();
        assertEquals("x", handler.getResult(r, "A"));
        assertEquals("x", handler.getResult(r, 1));
        // Column B is SQL NULL, so a null result here shows the handler does not substitute
        // defaults when reading.
        assertNull(handler.getResult(r, "B"));
        assertNull(handler.getResult(r, 2));
    }

    @Test
    public void outParameterIsRead() throws SQLException {
        CallableStatement s = connect().prepareCall("{? = CALL ABS(CAST(? AS INT))}");
        s.registerOutParameter(1, Types.INTEGER);
        s.setInt(2, -5);
        s.execute();
        assertEquals(5, handler.getResult(s, 1));
    }
}
