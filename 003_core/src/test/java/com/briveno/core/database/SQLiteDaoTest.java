/*
 * Runs one SQLiteDao through a full lifecycle against a new SQLite file in a temporary directory.
 * Each annotated class is registered with SQLTable.load, its table is created from the generated
 * statement, and then rows are inserted, found by example object or by where-clause text, updated
 * and deleted. All steps share one dao and one database, so later asserts rely on earlier ones,
 * such as the id 1 given to the first insert.
 */
package com.briveno.core.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.briveno.core.database.annotation.HEColumn;
import com.briveno.core.database.annotation.HETable;
import com.briveno.core.database.drives.SQLTable;
import com.briveno.core.database.drives.SQLTableManage;
import com.briveno.core.database.drives.sqlite.SQLiteDao;
import com.briveno.core.database.util.FieldType;

import java.nio.file.Files;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;

class SQLiteDaoTest {

    /**
     * An auto-increment integer key, a text column and an integer column with default 10;
     * inserting with coins null is expected to store that default.
     */
    @HETable(name = "players")
    public static class Row {
        @HEColumn(name = "id", type = FieldType.INTEGER, primaryKey = true, autoInCrement = true) Integer id;
        @HEColumn(name = "name") String name;
        @HEColumn(name = "coins", type = FieldType.INTEGER, def = "10") Integer coins;
        boolean cached; // not a column

        static Row of(String name, Integer coins) {
            Row row = new Row();
            row.name = name;
            row.coins = coins;
            return row;
        }
    }

    /**
     * Same shape as Row but with the key declared after the other column, checking that update
     * still targets the right row when the key is not the first field.
     */
    @HETable(name = "notes")
    public static class KeyLast {
        @HEColumn(name = "text") String text;
        @HEColumn(name = "id", type = FieldType.INTEGER, primaryKey = true, autoInCrement = true) Integer id;
    }

    /**
     * A text primary key without auto-increment, so the key value comes from the inserted object
     * itself.
     */
    @HETable(name = "homes")
    public static class Home {
        @HEColumn(name = "owner", primaryKey = true) String owner;
        @HEColumn(name = "world") String world;
    }

    /**
     * Never passed to SQLTable.load, so inserting one is expected to throw SQLException at the
     * end.
     */
    @HETable(name = "never")
    public static class Unloaded {
        @HEColumn(name = "name") String name;
    }

    @Test
    void storesFindsUpdatesAndDeletesEntities() throws Exception {
        SQLTable.load(Row.class);
        SQLiteDao dao = new SQLiteDao(Files.createTempDirectory("db").resolve("test.db").toString(), "", "");
        dao.execSQL(SQLTableManage.getInstance().get(Row.class).getCreateTableStatement());
        // The apostrophe checks that a quote inside a value does not break the statement.
        dao.insert(Row.of("O'Neil", null));
        dao.insert(Row.of("Bob", 5));

        // Finding by example matches the fields that are set; the first insert got id 1 and its
        // null coins came back as the default 10.
        Row found = dao.find(Row.class, Row.of("O'Neil", null));
        assertEquals(1, found.id);
        assertEquals("O'Neil", found.name);
        assertEquals(10, found.coins);
        assertEquals("Bob", dao.find(Row.class, "coins=5").name);
        assertNull(dao.find(Row.class, "coins=99"));
        Row nobody = Row.of("Nobody", null);
        // With no match, find by example hands back the very object passed in, whereas a
        // where-clause find gives null.
        assertSame(nobody, dao.find(Row.class, nobody));
        assertEquals(2, dao.query(Row.class, "").size());
        // Only coins 10 is set in this example, so it matches O'Neil through the stored default
        // and not Bob's 5.
        List<Row> rich = dao.query(Row.class, Row.of(null, 10));
        assertEquals("O'Neil", rich.get(0).name);

        found.coins = 20;
        dao.update(found, Row.class);
        assertEquals(20, dao.find(Row.class, "id=1").coins);
        // Updating with coins null stores 0, unlike insert, where null left the column default of
        // 10.
        found.coins = null;
        dao.update(found, Row.class);
        assertEquals(0, dao.find(Row.class, "id=1").coins);
        // An example with every column null matches any row, and the first one returned is O'Neil
        // with id 1.
        assertEquals("O'Neil", dao.find(Row.class, new Row()).name);
        SQLTable.load(Home.class);
        dao.execSQL(SQLTableManage.getInstance().get(Home.class).getCreateTableStatement());
        Home home = new Home();
        home.owner = "Alex";
        home.world = "nether";
        dao.insert(home);
        assertEquals("nether", dao.find(Home.class, "owner='Alex'").world);
        SQLTable.load(KeyLast.class);
        dao.execSQL(SQLTableManage.getInstance().get(KeyLast.class).getCreateTableStatement());
        KeyLast note = new KeyLast();
        note.text = "draft";
        dao.insert(note);
        note = dao.find(KeyLast.class, "id=1");
        note.text = "final";
        dao.update(note, KeyLast.class);
        assertEquals("final", dao.find(KeyLast.class, "id=1").text);

        // Deleting by example removes Bob; deleting again when no row matches is expected to throw
        // SQLException rather than do nothing.
        dao.delete(Row.of("Bob", null));
        assertEquals(1, dao.query(Row.class, "").size());
        assertThrows(SQLException.class, () -> dao.delete(Row.of("Bob", null)));
        assertThrows(SQLException.class, () -> dao.insert(new Unloaded()));
        dao.close();
    }
}
