/*
 * Maps SchoolTab objects to the SCHOOL_TAB table for greenDAO, in the same shape as MajorTabDao
 * but with a String primary key. bindValues writes the five String fields into statement
 * parameters 1 to 5. readEntity and readKey read them back from cursor columns offset to offset +
 * 4. The key is text, so SQLite never generates it, and updateKeyAfterInsert ignores the row id.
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
 * DAO for table "SCHOOL_TAB".
*/
public class SchoolTabDao extends AbstractDao<SchoolTab, String> {

    public static final String TABLENAME = "SCHOOL_TAB";

    /**
     * Properties of entity SchoolTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column here is named ID, not _id as in MAJOR_TAB. Position 0 is where readKey
         * and readEntity find it.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Pinyin = new Property(1, String.class, "pinyin", false, "PINYIN");
        public final static Property SchoolName = new Property(2, String.class, "schoolName", false, "SCHOOL_NAME");
        public final static Property Schoolid = new Property(3, String.class, "schoolid", false, "SCHOOLID");
        public final static Property SchoolTest = new Property(4, String.class, "schoolTest", false, "SCHOOL_TEST");
    }


    public SchoolTabDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used by DaoSession, which passes itself so this DAO is tied to that session.
     */
    public SchoolTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating the table twice does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so there is no autoincrement, and a missing id makes
        // the insert fail its constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL_TAB\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PINYIN\" TEXT," + // 1: pinyin
                "\"SCHOOL_NAME\" TEXT," + // 2: schoolName
                "\"SCHOOLID\" TEXT," + // 3: schoolid
                "\"SCHOOL_TEST\" TEXT);"); // 4: schoolTest
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL_TAB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SchoolTab entity) {
        // Clearing ensures a null field, which is skipped below, reaches the row as NULL rather
        // than keeping an earlier bound value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves parameter 1 unbound, so it is NULL, which the NOT NULL key column
        // rejects.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(2, pinyin);
        }
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(3, schoolName);
        }
 
        String schoolid = entity.getSchoolid();
        if (schoolid != null) {
            stmt.bindString(4, schoolid);
        }
 
        String schoolTest = entity.getSchoolTest();
        if (schoolTest != null) {
            stmt.bindString(5, schoolTest);
        }
    }

    /**
     * Same mapping for the raw Android SQLiteStatement; keep both overloads in step when columns
     * change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SchoolTab entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(2, pinyin);
        }
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(3, schoolName);
        }
 
        String schoolid = entity.getSchoolid();
        if (schoolid != null) {
            stmt.bindString(4, schoolid);
        }
 
        String schoolTest = entity.getSchoolTest();
        if (schoolTest != null) {
            stmt.bindString(5, schoolTest);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column, returning null when that column is SQL
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SchoolTab readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + 0 through offset + 4 in Properties order. For example, with
        // offset 5, schoolTest comes from cursor column 9.
        SchoolTab entity = new SchoolTab( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pinyin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // schoolName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // schoolid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // schoolTest
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SchoolTab entity, int offset) {
        // Refills an existing entity in place with the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPinyin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSchoolName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchoolid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSchoolTest(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SchoolTab entity, long rowId) {
        // The SQLite row id is not the key here, so the entity's own text id is returned
        // unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SchoolTab entity) {
        // A null entity yields a null key, whereas hasKey would throw.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SchoolTab entity) {
        // True only when an id is set. A null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
