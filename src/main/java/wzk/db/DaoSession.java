/*
 * Builds and owns one greenDAO DAO per table. The constructor copies each table's DaoConfig from a
 * shared map and gives every copy an identity scope of the requested type. It then creates the DAO
 * on that copy and registers it against its entity class. Callers fetch DAOs through the getters.
 * clear empties all four identity caches, so later loads go back to the database instead of
 * returning cached entity objects.
 */
package wzk.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig majorTabDaoConfig;
    private final DaoConfig schoolMajorTabDaoConfig;
    private final DaoConfig schoolTabDaoConfig;
    private final DaoConfig quizTabDaoConfig;

    private final MajorTabDao majorTabDao;
    private final SchoolMajorTabDao schoolMajorTabDao;
    private final SchoolTabDao schoolTabDao;
    private final QuizTabDao quizTabDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. A missing map entry throws NullPointerException here.
        majorTabDaoConfig = daoConfigMap.get(MajorTabDao.class).clone();
        majorTabDaoConfig.initIdentityScope(type);

        schoolMajorTabDaoConfig = daoConfigMap.get(SchoolMajorTabDao.class).clone();
        schoolMajorTabDaoConfig.initIdentityScope(type);

        schoolTabDaoConfig = daoConfigMap.get(SchoolTabDao.class).clone();
        schoolTabDaoConfig.initIdentityScope(type);

        quizTabDaoConfig = daoConfigMap.get(QuizTabDao.class).clone();
        quizTabDaoConfig.initIdentityScope(type);

        majorTabDao = new MajorTabDao(majorTabDaoConfig, this);
        schoolMajorTabDao = new SchoolMajorTabDao(schoolMajorTabDaoConfig, this);
        schoolTabDao = new SchoolTabDao(schoolTabDaoConfig, this);
        quizTabDao = new QuizTabDao(quizTabDaoConfig, this);

        // Registering links each entity class to its DAO, so the base session's generic insert,
        // load and delete calls can find the right one.
        registerDao(MajorTab.class, majorTabDao);
        registerDao(SchoolMajorTab.class, schoolMajorTabDao);
        registerDao(SchoolTab.class, schoolTabDao);
        registerDao(QuizTab.class, quizTabDao);
    }
    
    public void clear() {
        majorTabDaoConfig.clearIdentityScope();
        schoolMajorTabDaoConfig.clearIdentityScope();
        schoolTabDaoConfig.clearIdentityScope();
        quizTabDaoConfig.clearIdentityScope();
    }

    public MajorTabDao getMajorTabDao() {
        return majorTabDao;
    }

    public SchoolMajorTabDao getSchoolMajorTabDao() {
        return schoolMajorTabDao;
    }

    public SchoolTabDao getSchoolTabDao() {
        return schoolTabDao;
    }

    public QuizTabDao getQuizTabDao() {
        return quizTabDao;
    }

}
