/*
 * Builds one greenDAO session over a single database: for each of forty entity types it copies the
 * supplied DaoConfig, gives the copy an identity scope of the requested kind, creates the matching
 * DAO on that copy and registers the DAO under its entity class. All of this happens in the
 * constructor in three passes, in this order: configs, then DAOs, then registration. The fields
 * are final, so the set of DAOs never changes after construction. Callers reach a DAO either
 * through its getter or through the base session's class-keyed methods, which find the DAO from
 * those registrations. The identity scopes live on the copied configs the DAOs were built with,
 * which is why clear() walks the configs rather than the DAOs and empties every cache in one call.
 */
package com.xh.greendao;

import com.xh.business_module.db.ChoiceAnswerSheetEntity;
import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.CloudBeanDetailEntity;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.CompletionAnswerEntity;
import com.xh.business_module.db.CompletionAnswerSheetEntity;
import com.xh.business_module.db.CompletionContentEntity;
import com.xh.business_module.db.CompletionStuAnswerEntity;
import com.xh.business_module.db.CoverListEntity;
import com.xh.business_module.db.CustomSelectionEntity;
import com.xh.business_module.db.CwpPlayTimeDbBean;
import com.xh.business_module.db.FileMD5;
import com.xh.business_module.db.FileUrlEntity;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.db.MicroRecordCourseEntity;
import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.db.RecordDetailDataBean;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.business_module.db.SingleQuestionAnswerDetailBean;
import com.xh.business_module.db.SingleQuestionAnswerReplyBean;
import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.business_module.db.SingleStuCompletionAnswerEntity;
import com.xh.business_module.db.Student;
import com.xh.business_module.db.TableVersion;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.db.WordRecordEntity;
import com.xh.stu.bean.request.CollectStuAnswer;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 管理一个特定范围的所有可用实体 Dao 对象。
 */

public class DaoSession extends AbstractDaoSession {

    /**
     * One config copy per entity type, owned by this session; each carries the identity scope set
     * up in the constructor. They are private and are read again only by clear(), which empties
     * the scopes they hold.
     */
    private final DaoConfig choiceAnswerSheetEntityDaoConfig;
    private final DaoConfig classDetailDaoConfig;
    private final DaoConfig classStudentRelationDaoConfig;
    private final DaoConfig cloudBeanDetailEntityDaoConfig;
    private final DaoConfig collectAnswerBeanDaoConfig;
    private final DaoConfig completionAnswerEntityDaoConfig;
    private final DaoConfig completionAnswerSheetEntityDaoConfig;
    private final DaoConfig completionContentEntityDaoConfig;
    private final DaoConfig completionStuAnswerEntityDaoConfig;
    private final DaoConfig coverListEntityDaoConfig;
    private final DaoConfig customSelectionEntityDaoConfig;
    private final DaoConfig cwpPlayTimeDbBeanDaoConfig;
    private final DaoConfig fileMD5DaoConfig;
    private final DaoConfig fileUrlEntityDaoConfig;
    private final DaoConfig materialInfoDetailEntityDaoConfig;
    private final DaoConfig materialInfoEntityDaoConfig;
    private final DaoConfig menuDetailDaoConfig;
    private final DaoConfig microRecordCourseEntityDaoConfig;
    private final DaoConfig microRestoreEntityDaoConfig;
    private final DaoConfig noteCacheDaoConfig;
    private final DaoConfig phraseInfoDaoConfig;
    private final DaoConfig recordDetailDataBeanDaoConfig;
    private final DaoConfig resourceInfoDaoConfig;
    private final DaoConfig screenshotBeanDaoConfig;
    private final DaoConfig selectionEntityDaoConfig;
    private final DaoConfig shortAnswerSheetBeanDaoConfig;
    private final DaoConfig simpleAnswerInfoBeanDaoConfig;
    private final DaoConfig simpleAnswerUrlBeanDaoConfig;
    private final DaoConfig simpleStuAnswersBeanDaoConfig;
    private final DaoConfig simpleTeaAnswerBeanDaoConfig;
    private final DaoConfig simpleTempAnswerBeanDaoConfig;
    private final DaoConfig singleQuestionAnswerDetailBeanDaoConfig;
    private final DaoConfig singleQuestionAnswerReplyBeanDaoConfig;
    private final DaoConfig singleStuChoiceAnswerEntityDaoConfig;
    private final DaoConfig singleStuCompletionAnswerEntityDaoConfig;
    private final DaoConfig studentDaoConfig;
    private final DaoConfig tableVersionDaoConfig;
    private final DaoConfig taskDetailDaoConfig;
    private final DaoConfig wordRecordEntityDaoConfig;
    private final DaoConfig collectStuAnswerDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and never reassigned, so every call
     * to a getter on this session returns the same DAO instance.
     */
    private final ChoiceAnswerSheetEntityDao choiceAnswerSheetEntityDao;
    private final ClassDetailDao classDetailDao;
    private final ClassStudentRelationDao classStudentRelationDao;
    private final CloudBeanDetailEntityDao cloudBeanDetailEntityDao;
    private final CollectAnswerBeanDao collectAnswerBeanDao;
    private final CompletionAnswerEntityDao completionAnswerEntityDao;
    private final CompletionAnswerSheetEntityDao completionAnswerSheetEntityDao;
    private final CompletionContentEntityDao completionContentEntityDao;
    private final CompletionStuAnswerEntityDao completionStuAnswerEntityDao;
    private final CoverListEntityDao coverListEntityDao;
    private final CustomSelectionEntityDao customSelectionEntityDao;
    private final CwpPlayTimeDbBeanDao cwpPlayTimeDbBeanDao;
    private final FileMD5Dao fileMD5Dao;
    private final FileUrlEntityDao fileUrlEntityDao;
    private final MaterialInfoDetailEntityDao materialInfoDetailEntityDao;
    private final MaterialInfoEntityDao materialInfoEntityDao;
    private final MenuDetailDao menuDetailDao;
    private final MicroRecordCourseEntityDao microRecordCourseEntityDao;
    private final MicroRestoreEntityDao microRestoreEntityDao;
    private final NoteCacheDao noteCacheDao;
    private final PhraseInfoDao phraseInfoDao;
    private final RecordDetailDataBeanDao recordDetailDataBeanDao;
    private final ResourceInfoDao resourceInfoDao;
    private final ScreenshotBeanDao screenshotBeanDao;
    private final SelectionEntityDao selectionEntityDao;
    private final ShortAnswerSheetBeanDao shortAnswerSheetBeanDao;
    private final SimpleAnswerInfoBeanDao simpleAnswerInfoBeanDao;
    private final SimpleAnswerUrlBeanDao simpleAnswerUrlBeanDao;
    private final SimpleStuAnswersBeanDao simpleStuAnswersBeanDao;
    private final SimpleTeaAnswerBeanDao simpleTeaAnswerBeanDao;
    private final SimpleTempAnswerBeanDao simpleTempAnswerBeanDao;
    private final SingleQuestionAnswerDetailBeanDao singleQuestionAnswerDetailBeanDao;
    private final SingleQuestionAnswerReplyBeanDao singleQuestionAnswerReplyBeanDao;
    private final SingleStuChoiceAnswerEntityDao singleStuChoiceAnswerEntityDao;
    private final SingleStuCompletionAnswerEntityDao singleStuCompletionAnswerEntityDao;
    private final StudentDao studentDao;
    private final TableVersionDao tableVersionDao;
    private final TaskDetailDao taskDetailDao;
    private final WordRecordEntityDao wordRecordEntityDao;
    private final CollectStuAnswerDao collectStuAnswerDao;

    /**
     * Expects daoConfigMap to hold an entry for every DAO class named below. A missing key makes
     * get return null, so the following clone() throws a NullPointerException and the session is
     * never built. The single type argument decides caching for all forty configs alike, because
     * the same value is passed to every initIdentityScope call.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which keeps it for session-level work; nothing
        // below uses db directly, because each DAO works through the config it is given.
        super(db);

        // Cloning gives this session a config object of its own, so the identity scope set on the
        // next line belongs to this session and the entry in daoConfigMap is not altered by it. A
        // second session built from the same map therefore gets separate scopes. The same
        // clone-then-scope pair is repeated for every entity below.
        choiceAnswerSheetEntityDaoConfig = daoConfigMap.get(ChoiceAnswerSheetEntityDao.class).clone();
        // This must run before the DAO is constructed further down, because a DAO takes its
        // identity scope from the config at construction time; scoping the config afterwards would
        // leave the DAO without a cache. With IdentityScopeType.None no scope is created and
        // nothing is cached; with Session a scope keyed by primary key is created.
        choiceAnswerSheetEntityDaoConfig.initIdentityScope(type);

        classDetailDaoConfig = daoConfigMap.get(ClassDetailDao.class).clone();
        classDetailDaoConfig.initIdentityScope(type);

        classStudentRelationDaoConfig = daoConfigMap.get(ClassStudentRelationDao.class).clone();
        classStudentRelationDaoConfig.initIdentityScope(type);

        cloudBeanDetailEntityDaoConfig = daoConfigMap.get(CloudBeanDetailEntityDao.class).clone();
        cloudBeanDetailEntityDaoConfig.initIdentityScope(type);

        collectAnswerBeanDaoConfig = daoConfigMap.get(CollectAnswerBeanDao.class).clone();
        collectAnswerBeanDaoConfig.initIdentityScope(type);

        completionAnswerEntityDaoConfig = daoConfigMap.get(CompletionAnswerEntityDao.class).clone();
        completionAnswerEntityDaoConfig.initIdentityScope(type);

        // Completion answers and completion answer sheets get separate configs and separate
        // scopes, so an object of one type is never returned from the other's cache, even when
        // their keys are equal.
        completionAnswerSheetEntityDaoConfig = daoConfigMap.get(CompletionAnswerSheetEntityDao.class).clone();
        completionAnswerSheetEntityDaoConfig.initIdentityScope(type);

        completionContentEntityDaoConfig = daoConfigMap.get(CompletionContentEntityDao.class).clone();
        completionContentEntityDaoConfig.initIdentityScope(type);

        completionStuAnswerEntityDaoConfig = daoConfigMap.get(CompletionStuAnswerEntityDao.class).clone();
        completionStuAnswerEntityDaoConfig.initIdentityScope(type);

        coverListEntityDaoConfig = daoConfigMap.get(CoverListEntityDao.class).clone();
        coverListEntityDaoConfig.initIdentityScope(type);

        customSelectionEntityDaoConfig = daoConfigMap.get(CustomSelectionEntityDao.class).clone();
        customSelectionEntityDaoConfig.initIdentityScope(type);

        cwpPlayTimeDbBeanDaoConfig = daoConfigMap.get(CwpPlayTimeDbBeanDao.class).clone();
        cwpPlayTimeDbBeanDaoConfig.initIdentityScope(type);

        fileMD5DaoConfig = daoConfigMap.get(FileMD5Dao.class).clone();
        fileMD5DaoConfig.initIdentityScope(type);

        fileUrlEntityDaoConfig = daoConfigMap.get(FileUrlEntityDao.class).clone();
        fileUrlEntityDaoConfig.initIdentityScope(type);

        materialInfoDetailEntityDaoConfig = daoConfigMap.get(MaterialInfoDetailEntityDao.class).clone();
        materialInfoDetailEntityDaoConfig.initIdentityScope(type);

        materialInfoEntityDaoConfig = daoConfigMap.get(MaterialInfoEntityDao.class).clone();
        materialInfoEntityDaoConfig.initIdentityScope(type);

        menuDetailDaoConfig = daoConfigMap.get(MenuDetailDao.class).clone();
        menuDetailDaoConfig.initIdentityScope(type);

        microRecordCourseEntityDaoConfig = daoConfigMap.get(MicroRecordCourseEntityDao.class).clone();
        microRecordCourseEntityDaoConfig.initIdentityScope(type);

        microRestoreEntityDaoConfig = daoConfigMap.get(MicroRestoreEntityDao.class).clone();
        microRestoreEntityDaoConfig.initIdentityScope(type);

        noteCacheDaoConfig = daoConfigMap.get(NoteCacheDao.class).clone();
        noteCacheDaoConfig.initIdentityScope(type);

        phraseInfoDaoConfig = daoConfigMap.get(PhraseInfoDao.class).clone();
        phraseInfoDaoConfig.initIdentityScope(type);

        recordDetailDataBeanDaoConfig = daoConfigMap.get(RecordDetailDataBeanDao.class).clone();
        recordDetailDataBeanDaoConfig.initIdentityScope(type);

        resourceInfoDaoConfig = daoConfigMap.get(ResourceInfoDao.class).clone();
        resourceInfoDaoConfig.initIdentityScope(type);

        screenshotBeanDaoConfig = daoConfigMap.get(ScreenshotBeanDao.class).clone();
        screenshotBeanDaoConfig.initIdentityScope(type);

        selectionEntityDaoConfig = daoConfigMap.get(SelectionEntityDao.class).clone();
        selectionEntityDaoConfig.initIdentityScope(type);

        shortAnswerSheetBeanDaoConfig = daoConfigMap.get(ShortAnswerSheetBeanDao.class).clone();
        shortAnswerSheetBeanDaoConfig.initIdentityScope(type);

        simpleAnswerInfoBeanDaoConfig = daoConfigMap.get(SimpleAnswerInfoBeanDao.class).clone();
        simpleAnswerInfoBeanDaoConfig.initIdentityScope(type);

        simpleAnswerUrlBeanDaoConfig = daoConfigMap.get(SimpleAnswerUrlBeanDao.class).clone();
        simpleAnswerUrlBeanDaoConfig.initIdentityScope(type);

        // The three Simple answer bean types just below each get their own scope too; a cached
        // SimpleStuAnswersBean and a cached SimpleTeaAnswerBean with the same key are kept apart.
        simpleStuAnswersBeanDaoConfig = daoConfigMap.get(SimpleStuAnswersBeanDao.class).clone();
        simpleStuAnswersBeanDaoConfig.initIdentityScope(type);

        simpleTeaAnswerBeanDaoConfig = daoConfigMap.get(SimpleTeaAnswerBeanDao.class).clone();
        simpleTeaAnswerBeanDaoConfig.initIdentityScope(type);

        simpleTempAnswerBeanDaoConfig = daoConfigMap.get(SimpleTempAnswerBeanDao.class).clone();
        simpleTempAnswerBeanDaoConfig.initIdentityScope(type);

        singleQuestionAnswerDetailBeanDaoConfig = daoConfigMap.get(SingleQuestionAnswerDetailBeanDao.class).clone();
        singleQuestionAnswerDetailBeanDaoConfig.initIdentityScope(type);

        singleQuestionAnswerReplyBeanDaoConfig = daoConfigMap.get(SingleQuestionAnswerReplyBeanDao.class).clone();
        singleQuestionAnswerReplyBeanDaoConfig.initIdentityScope(type);

        singleStuChoiceAnswerEntityDaoConfig = daoConfigMap.get(SingleStuChoiceAnswerEntityDao.class).clone();
        singleStuChoiceAnswerEntityDaoConfig.initIdentityScope(type);

        singleStuCompletionAnswerEntityDaoConfig = daoConfigMap.get(SingleStuCompletionAnswerEntityDao.class).clone();
        singleStuCompletionAnswerEntityDaoConfig.initIdentityScope(type);

        // With IdentityScopeType.Session, loading the Student with key 7 caches it in this
        // config's scope. A second load of key 7 returns that same object instead of building a
        // new one from the row, until clear() empties the scope.
        studentDaoConfig = daoConfigMap.get(StudentDao.class).clone();
        studentDaoConfig.initIdentityScope(type);

        tableVersionDaoConfig = daoConfigMap.get(TableVersionDao.class).clone();
        tableVersionDaoConfig.initIdentityScope(type);

        taskDetailDaoConfig = daoConfigMap.get(TaskDetailDao.class).clone();
        taskDetailDaoConfig.initIdentityScope(type);

        wordRecordEntityDaoConfig = daoConfigMap.get(WordRecordEntityDao.class).clone();
        wordRecordEntityDaoConfig.initIdentityScope(type);

        // CollectStuAnswer is imported from a request-bean package rather than the db package. It
        // is still copied, scoped, built and registered exactly like the other entities, so it has
        // an identity scope of its own in this session.
        collectStuAnswerDaoConfig = daoConfigMap.get(CollectStuAnswerDao.class).clone();
        collectStuAnswerDaoConfig.initIdentityScope(type);

        // Each DAO receives its scoped config and this session, which lets the DAO reach back to
        // the session that owns it. At this point no DAO has been registered yet, so nothing
        // should look DAOs up through the session while these constructors run.
        choiceAnswerSheetEntityDao = new ChoiceAnswerSheetEntityDao(choiceAnswerSheetEntityDaoConfig, this);
        classDetailDao = new ClassDetailDao(classDetailDaoConfig, this);
        classStudentRelationDao = new ClassStudentRelationDao(classStudentRelationDaoConfig, this);
        cloudBeanDetailEntityDao = new CloudBeanDetailEntityDao(cloudBeanDetailEntityDaoConfig, this);
        collectAnswerBeanDao = new CollectAnswerBeanDao(collectAnswerBeanDaoConfig, this);
        completionAnswerEntityDao = new CompletionAnswerEntityDao(completionAnswerEntityDaoConfig, this);
        completionAnswerSheetEntityDao = new CompletionAnswerSheetEntityDao(completionAnswerSheetEntityDaoConfig,
                this);
        completionContentEntityDao = new CompletionContentEntityDao(completionContentEntityDaoConfig, this);
        completionStuAnswerEntityDao = new CompletionStuAnswerEntityDao(completionStuAnswerEntityDaoConfig, this);
        coverListEntityDao = new CoverListEntityDao(coverListEntityDaoConfig, this);
        customSelectionEntityDao = new CustomSelectionEntityDao(customSelectionEntityDaoConfig, this);
        cwpPlayTimeDbBeanDao = new CwpPlayTimeDbBeanDao(cwpPlayTimeDbBeanDaoConfig, this);
        fileMD5Dao = new FileMD5Dao(fileMD5DaoConfig, this);
        fileUrlEntityDao = new FileUrlEntityDao(fileUrlEntityDaoConfig, this);
        materialInfoDetailEntityDao = new MaterialInfoDetailEntityDao(materialInfoDetailEntityDaoConfig, this);
        materialInfoEntityDao = new MaterialInfoEntityDao(materialInfoEntityDaoConfig, this);
        menuDetailDao = new MenuDetailDao(menuDetailDaoConfig, this);
        microRecordCourseEntityDao = new MicroRecordCourseEntityDao(microRecordCourseEntityDaoConfig, this);
        microRestoreEntityDao = new MicroRestoreEntityDao(microRestoreEntityDaoConfig, this);
        noteCacheDao = new NoteCacheDao(noteCacheDaoConfig, this);
        phraseInfoDao = new PhraseInfoDao(phraseInfoDaoConfig, this);
        recordDetailDataBeanDao = new RecordDetailDataBeanDao(recordDetailDataBeanDaoConfig, this);
        resourceInfoDao = new ResourceInfoDao(resourceInfoDaoConfig, this);
        screenshotBeanDao = new ScreenshotBeanDao(screenshotBeanDaoConfig, this);
        selectionEntityDao = new SelectionEntityDao(selectionEntityDaoConfig, this);
        shortAnswerSheetBeanDao = new ShortAnswerSheetBeanDao(shortAnswerSheetBeanDaoConfig, this);
        simpleAnswerInfoBeanDao = new SimpleAnswerInfoBeanDao(simpleAnswerInfoBeanDaoConfig, this);
        simpleAnswerUrlBeanDao = new SimpleAnswerUrlBeanDao(simpleAnswerUrlBeanDaoConfig, this);
        simpleStuAnswersBeanDao = new SimpleStuAnswersBeanDao(simpleStuAnswersBeanDaoConfig, this);
        simpleTeaAnswerBeanDao = new SimpleTeaAnswerBeanDao(simpleTeaAnswerBeanDaoConfig, this);
        simpleTempAnswerBeanDao = new SimpleTempAnswerBeanDao(simpleTempAnswerBeanDaoConfig, this);
        singleQuestionAnswerDetailBeanDao = new SingleQuestionAnswerDetailBeanDao(singleQuestionAnswerDetailBeanDaoConfig, this);
        singleQuestionAnswerReplyBeanDao = new SingleQuestionAnswerReplyBeanDao(singleQuestionAnswerReplyBeanDaoConfig, this);
        singleStuChoiceAnswerEntityDao = new SingleStuChoiceAnswerEntityDao(singleStuChoiceAnswerEntityDaoConfig, this);
        singleStuCompletionAnswerEntityDao = new SingleStuCompletionAnswerEntityDao(singleStuCompletionAnswerEntityDaoConfig, this);
        studentDao = new StudentDao(studentDaoConfig, this);
        tableVersionDao = new TableVersionDao(tableVersionDaoConfig, this);
        taskDetailDao = new TaskDetailDao(taskDetailDaoConfig, this);
        wordRecordEntityDao = new WordRecordEntityDao(wordRecordEntityDaoConfig, this);
        collectStuAnswerDao = new CollectStuAnswerDao(collectStuAnswerDaoConfig, this);

        // Registration maps each entity class to its DAO inside the base session. The session's
        // generic calls, such as insert(entity) or load(Student.class, key), use that mapping to
        // pick the right DAO from the object's class. An entity class left unregistered would make
        // those calls throw, though its getter here would still work.
        registerDao(ChoiceAnswerSheetEntity.class, choiceAnswerSheetEntityDao);
        registerDao(ClassDetail.class, classDetailDao);
        registerDao(ClassStudentRelation.class, classStudentRelationDao);
        registerDao(CloudBeanDetailEntity.class, cloudBeanDetailEntityDao);
        registerDao(CollectAnswerBean.class, collectAnswerBeanDao);
        registerDao(CompletionAnswerEntity.class, completionAnswerEntityDao);
        registerDao(CompletionAnswerSheetEntity.class, completionAnswerSheetEntityDao);
        registerDao(CompletionContentEntity.class, completionContentEntityDao);
        registerDao(CompletionStuAnswerEntity.class, completionStuAnswerEntityDao);
        registerDao(CoverListEntity.class, coverListEntityDao);
        registerDao(CustomSelectionEntity.class, customSelectionEntityDao);
        registerDao(CwpPlayTimeDbBean.class, cwpPlayTimeDbBeanDao);
        registerDao(FileMD5.class, fileMD5Dao);
        registerDao(FileUrlEntity.class, fileUrlEntityDao);
        registerDao(MaterialInfoDetailEntity.class, materialInfoDetailEntityDao);
        registerDao(MaterialInfoEntity.class, materialInfoEntityDao);
        registerDao(MenuDetail.class, menuDetailDao);
        registerDao(MicroRecordCourseEntity.class, microRecordCourseEntityDao);
        registerDao(MicroRestoreEntity.class, microRestoreEntityDao);
        registerDao(NoteCache.class, noteCacheDao);
        registerDao(PhraseInfo.class, phraseInfoDao);
        registerDao(RecordDetailDataBean.class, recordDetailDataBeanDao);
        registerDao(ResourceInfo.class, resourceInfoDao);
        registerDao(ScreenshotBean.class, screenshotBeanDao);
        registerDao(SelectionEntity.class, selectionEntityDao);
        registerDao(ShortAnswerSheetBean.class, shortAnswerSheetBeanDao);
        registerDao(SimpleAnswerInfoBean.class, simpleAnswerInfoBeanDao);
        registerDao(SimpleAnswerUrlBean.class, simpleAnswerUrlBeanDao);
        registerDao(SimpleStuAnswersBean.class, simpleStuAnswersBeanDao);
        registerDao(SimpleTeaAnswerBean.class, simpleTeaAnswerBeanDao);
        registerDao(SimpleTempAnswerBean.class, simpleTempAnswerBeanDao);
        registerDao(SingleQuestionAnswerDetailBean.class, singleQuestionAnswerDetailBeanDao);
        registerDao(SingleQuestionAnswerReplyBean.class, singleQuestionAnswerReplyBeanDao);
        registerDao(SingleStuChoiceAnswerEntity.class, singleStuChoiceAnswerEntityDao);
        registerDao(SingleStuCompletionAnswerEntity.class, singleStuCompletionAnswerEntityDao);
        registerDao(Student.class, studentDao);
        registerDao(TableVersion.class, tableVersionDao);
        registerDao(TaskDetail.class, taskDetailDao);
        registerDao(WordRecordEntity.class, wordRecordEntityDao);
        // This is the last registration. Adding an entity type means adding a config field, a DAO
        // field, a clone-and-scope step, a DAO construction, a registration, a clearIdentityScope
        // call and a getter. clear() names each config by hand, so it would skip any config not
        // listed there.
        registerDao(CollectStuAnswer.class, collectStuAnswerDao);
    }
    
    /**
     * Drops every cached entity from all forty identity scopes without touching the database.
     * Later loads build fresh objects from stored rows; objects already handed out stay as they
     * are, but the session no longer returns them for their keys. When the session was built with
     * IdentityScopeType.None there is no scope, and each call here does nothing.
     */
    public void clear() {
        // The order of these calls does not matter, because each one clears only the scope created
        // for its own config, and no scope is shared between configs.
        choiceAnswerSheetEntityDaoConfig.clearIdentityScope();
        classDetailDaoConfig.clearIdentityScope();
        classStudentRelationDaoConfig.clearIdentityScope();
        cloudBeanDetailEntityDaoConfig.clearIdentityScope();
        collectAnswerBeanDaoConfig.clearIdentityScope();
        completionAnswerEntityDaoConfig.clearIdentityScope();
        completionAnswerSheetEntityDaoConfig.clearIdentityScope();
        completionContentEntityDaoConfig.clearIdentityScope();
        completionStuAnswerEntityDaoConfig.clearIdentityScope();
        coverListEntityDaoConfig.clearIdentityScope();
        customSelectionEntityDaoConfig.clearIdentityScope();
        cwpPlayTimeDbBeanDaoConfig.clearIdentityScope();
        fileMD5DaoConfig.clearIdentityScope();
        fileUrlEntityDaoConfig.clearIdentityScope();
        materialInfoDetailEntityDaoConfig.clearIdentityScope();
        materialInfoEntityDaoConfig.clearIdentityScope();
        menuDetailDaoConfig.clearIdentityScope();
        microRecordCourseEntityDaoConfig.clearIdentityScope();
        microRestoreEntityDaoConfig.clearIdentityScope();
        noteCacheDaoConfig.clearIdentityScope();
        phraseInfoDaoConfig.clearIdentityScope();
        recordDetailDataBeanDaoConfig.clearIdentityScope();
        resourceInfoDaoConfig.clearIdentityScope();
        screenshotBeanDaoConfig.clearIdentityScope();
        selectionEntityDaoConfig.clearIdentityScope();
        shortAnswerSheetBeanDaoConfig.clearIdentityScope();
        simpleAnswerInfoBeanDaoConfig.clearIdentityScope();
        simpleAnswerUrlBeanDaoConfig.clearIdentityScope();
        simpleStuAnswersBeanDaoConfig.clearIdentityScope();
        simpleTeaAnswerBeanDaoConfig.clearIdentityScope();
        simpleTempAnswerBeanDaoConfig.clearIdentityScope();
        singleQuestionAnswerDetailBeanDaoConfig.clearIdentityScope();
        singleQuestionAnswerReplyBeanDaoConfig.clearIdentityScope();
        singleStuChoiceAnswerEntityDaoConfig.clearIdentityScope();
        singleStuCompletionAnswerEntityDaoConfig.clearIdentityScope();
        // After this call, the Student with key 7 that was cached earlier is forgotten; the next
        // load of key 7 reads the row again and returns a new object.
        studentDaoConfig.clearIdentityScope();
        tableVersionDaoConfig.clearIdentityScope();
        taskDetailDaoConfig.clearIdentityScope();
        wordRecordEntityDaoConfig.clearIdentityScope();
        // The last entry mirrors the constructor's list. A config added there but not here would
        // keep its cached entities through clear().
        collectStuAnswerDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor. Like every getter below, it creates nothing and
     * does no database work, so the result can be kept and reused for the life of the session.
     */
    public ChoiceAnswerSheetEntityDao getChoiceAnswerSheetEntityDao() {
        return choiceAnswerSheetEntityDao;
    }

    /**
     * This is the same ClassDetailDao the session finds for ClassDetail objects through its
     * class-keyed calls, because only one instance is created and registered.
     */
    public ClassDetailDao getClassDetailDao() {
        return classDetailDao;
    }

    public ClassStudentRelationDao getClassStudentRelationDao() {
        return classStudentRelationDao;
    }

    public CloudBeanDetailEntityDao getCloudBeanDetailEntityDao() {
        return cloudBeanDetailEntityDao;
    }

    /**
     * Not to be confused with getCollectStuAnswerDao at the end: CollectAnswerBean and
     * CollectStuAnswer are separate entity classes with separate configs, DAOs and identity
     * scopes.
     */
    public CollectAnswerBeanDao getCollectAnswerBeanDao() {
        return collectAnswerBeanDao;
    }

    public CompletionAnswerEntityDao getCompletionAnswerEntityDao() {
        return completionAnswerEntityDao;
    }

    public CompletionAnswerSheetEntityDao getCompletionAnswerSheetEntityDao() {
        return completionAnswerSheetEntityDao;
    }

    public CompletionContentEntityDao getCompletionContentEntityDao() {
        return completionContentEntityDao;
    }

    public CompletionStuAnswerEntityDao getCompletionStuAnswerEntityDao() {
        return completionStuAnswerEntityDao;
    }

    public CoverListEntityDao getCoverListEntityDao() {
        return coverListEntityDao;
    }

    public CustomSelectionEntityDao getCustomSelectionEntityDao() {
        return customSelectionEntityDao;
    }

    public CwpPlayTimeDbBeanDao getCwpPlayTimeDbBeanDao() {
        return cwpPlayTimeDbBeanDao;
    }

    /**
     * Any caching this DAO does sits in the scope on fileMD5DaoConfig, so its cached entries are
     * dropped by clear() on the session, not through this getter.
     */
    public FileMD5Dao getFileMD5Dao() {
        return fileMD5Dao;
    }

    public FileUrlEntityDao getFileUrlEntityDao() {
        return fileUrlEntityDao;
    }

    public MaterialInfoDetailEntityDao getMaterialInfoDetailEntityDao() {
        return materialInfoDetailEntityDao;
    }

    public MaterialInfoEntityDao getMaterialInfoEntityDao() {
        return materialInfoEntityDao;
    }

    public MenuDetailDao getMenuDetailDao() {
        return menuDetailDao;
    }

    public MicroRecordCourseEntityDao getMicroRecordCourseEntityDao() {
        return microRecordCourseEntityDao;
    }

    /**
     * MicroRestoreEntity and MicroRecordCourseEntity each have their own DAO and scope. Writing
     * through one does not refresh cached objects held by the other.
     */
    public MicroRestoreEntityDao getMicroRestoreEntityDao() {
        return microRestoreEntityDao;
    }

    public NoteCacheDao getNoteCacheDao() {
        return noteCacheDao;
    }

    public PhraseInfoDao getPhraseInfoDao() {
        return phraseInfoDao;
    }

    public RecordDetailDataBeanDao getRecordDetailDataBeanDao() {
        return recordDetailDataBeanDao;
    }

    public ResourceInfoDao getResourceInfoDao() {
        return resourceInfoDao;
    }

    public ScreenshotBeanDao getScreenshotBeanDao() {
        return screenshotBeanDao;
    }

    public SelectionEntityDao getSelectionEntityDao() {
        return selectionEntityDao;
    }

    public ShortAnswerSheetBeanDao getShortAnswerSheetBeanDao() {
        return shortAnswerSheetBeanDao;
    }

    public SimpleAnswerInfoBeanDao getSimpleAnswerInfoBeanDao() {
        return simpleAnswerInfoBeanDao;
    }

    public SimpleAnswerUrlBeanDao getSimpleAnswerUrlBeanDao() {
        return simpleAnswerUrlBeanDao;
    }

    /**
     * SimpleStuAnswersBean, SimpleTeaAnswerBean and SimpleTempAnswerBean each map to a separate
     * DAO here. Choosing the wrong getter reads a different table's objects, not a filtered view
     * of the same one.
     */
    public SimpleStuAnswersBeanDao getSimpleStuAnswersBeanDao() {
        return simpleStuAnswersBeanDao;
    }

    public SimpleTeaAnswerBeanDao getSimpleTeaAnswerBeanDao() {
        return simpleTeaAnswerBeanDao;
    }

    public SimpleTempAnswerBeanDao getSimpleTempAnswerBeanDao() {
        return simpleTempAnswerBeanDao;
    }

    public SingleQuestionAnswerDetailBeanDao getSingleQuestionAnswerDetailBeanDao() {
        return singleQuestionAnswerDetailBeanDao;
    }

    public SingleQuestionAnswerReplyBeanDao getSingleQuestionAnswerReplyBeanDao() {
        return singleQuestionAnswerReplyBeanDao;
    }

    public SingleStuChoiceAnswerEntityDao getSingleStuChoiceAnswerEntityDao() {
        return singleStuChoiceAnswerEntityDao;
    }

    public SingleStuCompletionAnswerEntityDao getSingleStuCompletionAnswerEntityDao() {
        return singleStuCompletionAnswerEntityDao;
    }

    /**
     * Returns the DAO whose scope drives the Student caching example above. When the session was
     * built with Session scoping, loads through it return cached objects until clear() runs.
     */
    public StudentDao getStudentDao() {
        return studentDao;
    }

    public TableVersionDao getTableVersionDao() {
        return tableVersionDao;
    }

    public TaskDetailDao getTaskDetailDao() {
        return taskDetailDao;
    }

    public WordRecordEntityDao getWordRecordEntityDao() {
        return wordRecordEntityDao;
    }

    /**
     * The last of the forty getters, for the entity imported from outside the db package. Its
     * cache is emptied by clear() along with all the others.
     */
    public CollectStuAnswerDao getCollectStuAnswerDao() {
        return collectStuAnswerDao;
    }

}
