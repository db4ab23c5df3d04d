/*
 * Command-line generator that describes four tables in a greenDAO schema and writes the matching
 * entity and DAO sources to a local source folder. main builds the schema and addNote adds each
 * table to it. Only after that does generateAll emit code, so every table must be added before
 * generation runs.
 */
package com.mimerio.app_dao;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

public class DaoDenerator {

    public static void main(String[] args) throws Exception{
        //创建关联实体类，并借用DaoGenerator生成相关代码，第一个参数指定数据库版本，第二个指定实体类所在的包
        Schema schema = new Schema(6,"");
        addNote(schema);
        //参数二生成实体类放在何处
        new DaoGenerator().generateAll(schema,"F:/workspace/app20210127/app201960340/app/src/main/java-gen");
    }

    private static void addNote(Schema schema) {
        //对需要关联实体类操作，设置表名
        Entity entity = schema.addEntity("MajorTab");
        // Only MajorTab gets an auto-incremented long id; the other three tables are keyed by a
        // string property marked as primary key.
        entity.addIdProperty().autoincrement().primaryKey();
        entity.addStringProperty("mj_name");
        entity.addStringProperty("mj_url");
        entity.addStringProperty("mj_inurl");
        entity.addStringProperty("school_url");
        // hot is the only int column; every other column apart from the id is a string.
        entity.addIntProperty("hot");
        // Reassigning entity starts the next table, and each property call after this one belongs
        // to that table.
        entity = schema.addEntity("SchoolMajorTab");
        entity.addStringProperty("").primaryKey();
        entity.addStringProperty("mj_name");
        entity.addStringProperty("mj_pinyin");
        entity.addStringProperty("school_id");
        entity.addStringProperty("deparment_id");
        entity.addStringProperty("code");
        entity = schema.addEntity("SchoolTab");
        entity.addStringProperty("").primaryKey();
        entity.addStringProperty("pinyin");
        entity.addStringProperty("schoolName");
        entity.addStringProperty("schoolid");
        entity.addStringProperty("schoolTest");
        entity = schema.addEntity("QuizTab");
        entity.addStringProperty("").primaryKey();
        entity.addStringProperty("courseid");
        entity.addStringProperty("content");
        entity.addStringProperty("type");
        entity.addStringProperty("difficulty");
        entity.addStringProperty("score");
        entity.addStringProperty("selected");
        entity.addStringProperty("file");
        entity.addStringProperty("answers");
        entity.addStringProperty("answ_note");
        entity.addStringProperty("userIds");
        entity.addStringProperty("remarks");
    }

}
