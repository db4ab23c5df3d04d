/*
 * Maps SchoolMajorTab entities to the SCHOOL_MAJOR_TAB SQLite table for greenDAO, as six text
 * columns with the string id as the primary key. createTable and dropTable build or remove the
 * table. bindValues writes an entity's fields into statement slots 1 to 6 for insert and update,
 * and readKey and the readEntity methods read them back from a cursor, starting at a given column
 * offset. Every step addresses columns by position, so the order in Properties, in the CREATE
 * statement, in the bind indexes and in the cursor offsets must agree. The database never assigns
 * keys: after an insert the entity keeps its own id.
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
 * DAO for table "SCHOOL_MAJOR_TAB".
*/
public class SchoolMajorTabDao extends AbstractDao<SchoolMajorTab, String> {

    public static final String TABLENAME = "SCHOOL_MAJOR_TAB";

    /**
     * Properties of entity SchoolMajorTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property equals the cursor offset that readEntity reads for it, and
         * is one less than its bind index in bindValues; only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Mj_name = new Property(1, String.class, "mj_name", false, "MJ_NAME");
        public final static Property Mj_pinyin = new Property(2, String.class, "mj_pinyin", false, "MJ_PINYIN");
        public final static Property School_id = new Property(3, String.class, "school_id", false, "SCHOOL_ID");
        public final static Property Deparment_id = new Property(4, String.class, "deparment_id", false, "DEPARMENT_ID");
        public final static Property Code = new Property(5, String.class, "code", false, "CODE");
    }


    public SchoolMajorTabDao(DaoConfig config) {
        super(config);
    }
    
    public SchoolMajorTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL_MAJOR_TAB\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MJ_NAME\" TEXT," + // 1: mj_name
                "\"MJ_PINYIN\" TEXT," + // 2: mj_pinyin
                "\"SCHOOL_ID\" TEXT," + // 3: school_id
                "\"DEPARMENT_ID\" TEXT," + // 4: deparment_id
                "\"CODE\" TEXT);"); // 5: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL_MAJOR_TAB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SchoolMajorTab entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind, and
        // without the clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String mj_name = entity.getMj_name();
        if (mj_name != null) {
            stmt.bindString(2, mj_name);
        }
 
        String mj_pinyin = entity.getMj_pinyin();
        if (mj_pinyin != null) {
            stmt.bindString(3, mj_pinyin);
        }
 
        String school_id = entity.getSchool_id();
        if (school_id != null) {
            stmt.bindString(4, school_id);
        }
 
        String deparment_id = entity.getDeparment_id();
        if (deparment_id != null) {
            stmt.bindString(5, deparment_id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SchoolMajorTab entity) {
        // Does the same binding as the DatabaseStatement overload for the raw SQLiteStatement
        // path, so the two must be changed together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String mj_name = entity.getMj_name();
        if (mj_name != null) {
            stmt.bindString(2, mj_name);
        }
 
        String mj_pinyin = entity.getMj_pinyin();
        if (mj_pinyin != null) {
            stmt.bindString(3, mj_pinyin);
        }
 
        String school_id = entity.getSchool_id();
        if (school_id != null) {
            stmt.bindString(4, school_id);
        }
 
        String deparment_id = entity.getDeparment_id();
        if (deparment_id != null) {
            stmt.bindString(5, deparment_id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so the key is the first of them;
        // a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SchoolMajorTab readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor order id, mj_name, mj_pinyin, school_id,
        // deparment_id, code, and a NULL column becomes null, not an empty string.
        SchoolMajorTab entity = new SchoolMajorTab( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mj_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mj_pinyin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // school_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deparment_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // code
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SchoolMajorTab entity, int offset) {
        // Overwrites every field of an existing instance, so a NULL column also clears a value the
        // entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMj_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMj_pinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchool_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeparment_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SchoolMajorTab entity, long rowId) {
        // The SQLite rowId is ignored, because the key is the text id the entity already carries;
        // ID is NOT NULL, so it must be set before the insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(SchoolMajorTab entity) {
        // A null entity yields a null key here, while hasKey below dereferences its argument and
        // so needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SchoolMajorTab entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
