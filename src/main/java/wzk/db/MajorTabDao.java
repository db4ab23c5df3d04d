/*
 * Maps MajorTab objects to the MAJOR_TAB SQLite table for greenDAO. createTable and dropTable
 * manage the schema. The base AbstractDao calls bindValues to write an entity into a statement,
 * and readEntity or readKey to turn a cursor row back into an object. Column positions are fixed
 * by Properties, 0 for id through 5 for hot, and statement parameters are those positions plus
 * one. The Long key is the autoincrement row id, copied back into the entity after insert.
 */
package wzk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MAJOR_TAB".
*/
public class MajorTabDao extends AbstractDao<MajorTab, Long> {

    public static final String TABLENAME = "MAJOR_TAB";

    /**
     * Properties of entity MajorTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's read position, the boolean marks the primary key, and
         * the last is the SQL column name. Only Id is the key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mj_name = new Property(1, String.class, "mj_name", false, "MJ_NAME");
        public final static Property Mj_url = new Property(2, String.class, "mj_url", false, "MJ_URL");
        public final static Property Mj_inurl = new Property(3, String.class, "mj_inurl", false, "MJ_INURL");
        public final static Property School_url = new Property(4, String.class, "school_url", false, "SCHOOL_URL");
        public final static Property Hot = new Property(5, Integer.class, "hot", false, "HOT");
    }


    public MajorTabDao(DaoConfig config) {
        super(config);
    }
    
    public MajorTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so rerunning it on an
        // existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it whenever no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"MAJOR_TAB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MJ_NAME\" TEXT," + // 1: mj_name
                "\"MJ_URL\" TEXT," + // 2: mj_url
                "\"MJ_INURL\" TEXT," + // 3: mj_inurl
                "\"SCHOOL_URL\" TEXT," + // 4: school_url
                "\"HOT\" INTEGER);"); // 5: hot
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAJOR_TAB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MajorTab entity) {
        // Clearing first means any field skipped below goes in as NULL, not a value left from an
        // earlier binding of this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, which lets SQLite generate the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mj_name = entity.getMj_name();
        if (mj_name != null) {
            stmt.bindString(2, mj_name);
        }
 
        String mj_url = entity.getMj_url();
        if (mj_url != null) {
            stmt.bindString(3, mj_url);
        }
 
        String mj_inurl = entity.getMj_inurl();
        if (mj_inurl != null) {
            stmt.bindString(4, mj_inurl);
        }
 
        String school_url = entity.getSchool_url();
        if (school_url != null) {
            stmt.bindString(5, school_url);
        }
 
        Integer hot = entity.getHot();
        if (hot != null) {
            // hot widens to long for bindLong. Parameter 6 is Properties index 5 plus one.
            stmt.bindLong(6, hot);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; keep both
     * in step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MajorTab entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mj_name = entity.getMj_name();
        if (mj_name != null) {
            stmt.bindString(2, mj_name);
        }
 
        String mj_url = entity.getMj_url();
        if (mj_url != null) {
            stmt.bindString(3, mj_url);
        }
 
        String mj_inurl = entity.getMj_inurl();
        if (mj_inurl != null) {
            stmt.bindString(4, mj_inurl);
        }
 
        String school_url = entity.getSchool_url();
        if (school_url != null) {
            stmt.bindString(5, school_url);
        }
 
        Integer hot = entity.getHot();
        if (hot != null) {
            stmt.bindLong(6, hot);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0. A NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MajorTab readEntity(Cursor cursor, int offset) {
        // Each isNull check turns SQL NULL into a Java null for the boxed fields. For example,
        // with offset 3, hot is read from cursor column 8.
        MajorTab entity = new MajorTab( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mj_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mj_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mj_inurl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // school_url
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // hot
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MajorTab entity, int offset) {
        // Refills an existing entity in place using the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMj_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMj_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMj_inurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSchool_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHot(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MajorTab entity, long rowId) {
        // Copies the SQLite row id into the entity, because an INTEGER PRIMARY KEY column holds
        // the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MajorTab entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MajorTab entity) {
        // Unlike getKey, this dereferences entity, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
