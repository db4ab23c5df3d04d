/*
 * Maps QuizTab objects to the QUIZ_TAB table for greenDAO. Properties gives each field a column
 * index, and four places follow that same order. The CREATE TABLE statement lists the columns in
 * it. Both bindValues methods use index plus one, because SQL parameters start at 1. The
 * readEntity methods use offset plus index. The String id is the primary key, so inserts generate
 * no key and updateKeyAfterInsert just returns the entity's id.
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
 * DAO for table "QUIZ_TAB".
*/
public class QuizTabDao extends AbstractDao<QuizTab, String> {

    /**
     * Table name used in SQL. It must match the quoted name in the create and drop statements.
     */
    public static final String TABLENAME = "QUIZ_TAB";

    /**
     * Properties of entity QuizTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal must equal the column's position in the CREATE TABLE statement and the cursor
         * offsets.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Courseid = new Property(1, String.class, "courseid", false, "COURSEID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Difficulty = new Property(4, String.class, "difficulty", false, "DIFFICULTY");
        public final static Property Score = new Property(5, String.class, "score", false, "SCORE");
        public final static Property Selected = new Property(6, String.class, "selected", false, "SELECTED");
        public final static Property File = new Property(7, String.class, "file", false, "FILE");
        public final static Property Answers = new Property(8, String.class, "answers", false, "ANSWERS");
        public final static Property Answ_note = new Property(9, String.class, "answ_note", false, "ANSW_NOTE");
        /**
         * The field userIds maps to the column USER_IDS. Queries use the column name, not the
         * field name.
         */
        public final static Property UserIds = new Property(10, String.class, "userIds", false, "USER_IDS");
        public final static Property Remarks = new Property(11, String.class, "remarks", false, "REMARKS");
    }


    public QuizTabDao(DaoConfig config) {
        super(config);
    }
    
    public QuizTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS "QUIZ_TAB"
        // (...), and an existing table is kept with its data.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT, and only ID is NOT NULL. As a TEXT primary key, ID is unique, so a
        // plain insert of an id that already exists fails. greenDAO's insertOrReplace overwrites
        // the row instead.
        db.execSQL("CREATE TABLE " + constraint + "\"QUIZ_TAB\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"COURSEID\" TEXT," + // 1: courseid
                "\"CONTENT\" TEXT," + // 2: content
                "\"TYPE\" TEXT," + // 3: type
                "\"DIFFICULTY\" TEXT," + // 4: difficulty
                "\"SCORE\" TEXT," + // 5: score
                "\"SELECTED\" TEXT," + // 6: selected
                "\"FILE\" TEXT," + // 7: file
                "\"ANSWERS\" TEXT," + // 8: answers
                "\"ANSW_NOTE\" TEXT," + // 9: answ_note
                "\"USER_IDS\" TEXT," + // 10: userIds
                "\"REMARKS\" TEXT);"); // 11: remarks
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "QUIZ_TAB". With false, dropping a
        // missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUIZ_TAB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuizTab entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first makes a skipped field bind as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameter 1 is column 0, ID. Every later field binds at its column index plus one,
            // up to remarks at 12.
            stmt.bindString(1, id);
        }
 
        String courseid = entity.getCourseid();
        if (courseid != null) {
            stmt.bindString(2, courseid);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindString(5, difficulty);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(6, score);
        }
 
        String selected = entity.getSelected();
        if (selected != null) {
            stmt.bindString(7, selected);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(8, file);
        }
 
        String answers = entity.getAnswers();
        if (answers != null) {
            stmt.bindString(9, answers);
        }
 
        String answ_note = entity.getAnsw_note();
        if (answ_note != null) {
            stmt.bindString(10, answ_note);
        }
 
        String userIds = entity.getUserIds();
        if (userIds != null) {
            stmt.bindString(11, userIds);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(12, remarks);
        }
    }

    /**
     * The same binding for Android's SQLiteStatement. Keep it in step with the DatabaseStatement
     * version, since greenDAO uses whichever statement type its database wrapper gives it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuizTab entity) {
        // Cleared for the same reason: the statement is reused, and null fields stay unbound.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String courseid = entity.getCourseid();
        if (courseid != null) {
            stmt.bindString(2, courseid);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindString(5, difficulty);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(6, score);
        }
 
        String selected = entity.getSelected();
        if (selected != null) {
            stmt.bindString(7, selected);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(8, file);
        }
 
        String answers = entity.getAnswers();
        if (answers != null) {
            stmt.bindString(9, answers);
        }
 
        String answ_note = entity.getAnsw_note();
        if (answ_note != null) {
            stmt.bindString(10, answ_note);
        }
 
        String userIds = entity.getUserIds();
        if (userIds != null) {
            stmt.bindString(11, userIds);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(12, remarks);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first entity column. offset lets the entity's columns start
        // partway into the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public QuizTab readEntity(Cursor cursor, int offset) {
        // Values are passed in column order, matching the full constructor. An SQL NULL becomes a
        // Java null.
        QuizTab entity = new QuizTab( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // difficulty
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // score
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // selected
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // file
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // answers
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // answ_note
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userIds
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // remarks
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuizTab entity, int offset) {
        // Refreshes an existing entity in place. Every field is overwritten, with null for NULL
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDifficulty(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScore(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSelected(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAnswers(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAnsw_note(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserIds(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemarks(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(QuizTab entity, long rowId) {
        // rowId is ignored because the key is the text id, not SQLite's row id, and the entity
        // already holds it.
        return entity.getId();
    }
    
    @Override
    public String getKey(QuizTab entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuizTab entity) {
        // The entity must be non-null here. This returns true once id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes AbstractDao call updateKeyAfterInsert after an insert and attach
        // the entity to the identity scope.
        return true;
    }
    
}
