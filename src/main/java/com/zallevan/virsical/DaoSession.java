/*
 * Builds one unit of database work over the SQLiteDatabase that DaoMaster holds. The constructor
 * clones each per-DAO config from the master's map, sets the requested identity scope on the
 * clone, constructs one DAO on each config and registers each DAO under its entity class with the
 * base session. Callers then reach the tables through getters that return the instances fixed at
 * construction, and clear empties the identity caches without touching stored rows.
 */
package com.zallevan.virsical;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields after the DAOs are built because each carries the identity scope that clear
     * later empties.
     */
    private final DaoConfig messageSessionDaoConfig;
    private final DaoConfig messageSessionSortDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig secretMessageDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig pubAccountDaoConfig;
    private final DaoConfig msgCollectDaoConfig;
    private final DaoConfig downloadFileDaoConfig;
    private final DaoConfig uploadFileDaoConfig;
    private final DaoConfig contactsDeptDaoConfig;
    private final DaoConfig contactsUserDaoConfig;
    private final DaoConfig customUserDaoConfig;
    private final DaoConfig customGroupDaoConfig;
    private final DaoConfig collectionItemDaoConfig;
    private final DaoConfig docDownloadDaoConfig;

    /**
     * One DAO per table, created once in the constructor and returned unchanged by the getters, so
     * every caller using this session shares the same DAO and its cache.
     */
    private final MessageSessionDao messageSessionDao;
    private final MessageSessionSortDao messageSessionSortDao;
    private final MessageDao messageDao;
    private final SecretMessageDao secretMessageDao;
    private final GroupDao groupDao;
    private final PubAccountDao pubAccountDao;
    private final MsgCollectDao msgCollectDao;
    private final DownloadFileDao downloadFileDao;
    private final UploadFileDao uploadFileDao;
    private final ContactsDeptDao contactsDeptDao;
    private final ContactsUserDao contactsUserDao;
    private final CustomUserDao customUserDao;
    private final CustomGroupDao customGroupDao;
    private final CollectionItemDao collectionItemDao;
    private final DocDownloadDao docDownloadDao;

    /**
     * daoConfigMap must hold an entry for every DAO class looked up below, as DaoMaster's
     * constructor registers them; a missing key makes get return null and the clone call throw.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Scope setup happens on the clone, not on the map entry, because DaoMaster passes the
        // same map to every session it creates; type decides which kind of entity cache
        // initIdentityScope attaches, for example none or one per session.
        messageSessionDaoConfig = daoConfigMap.get(MessageSessionDao.class).clone();
        messageSessionDaoConfig.initIdentityScope(type);

        messageSessionSortDaoConfig = daoConfigMap.get(MessageSessionSortDao.class).clone();
        messageSessionSortDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        secretMessageDaoConfig = daoConfigMap.get(SecretMessageDao.class).clone();
        secretMessageDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        pubAccountDaoConfig = daoConfigMap.get(PubAccountDao.class).clone();
        pubAccountDaoConfig.initIdentityScope(type);

        msgCollectDaoConfig = daoConfigMap.get(MsgCollectDao.class).clone();
        msgCollectDaoConfig.initIdentityScope(type);

        downloadFileDaoConfig = daoConfigMap.get(DownloadFileDao.class).clone();
        downloadFileDaoConfig.initIdentityScope(type);

        uploadFileDaoConfig = daoConfigMap.get(UploadFileDao.class).clone();
        uploadFileDaoConfig.initIdentityScope(type);

        contactsDeptDaoConfig = daoConfigMap.get(ContactsDeptDao.class).clone();
        contactsDeptDaoConfig.initIdentityScope(type);

        contactsUserDaoConfig = daoConfigMap.get(ContactsUserDao.class).clone();
        contactsUserDaoConfig.initIdentityScope(type);

        customUserDaoConfig = daoConfigMap.get(CustomUserDao.class).clone();
        customUserDaoConfig.initIdentityScope(type);

        customGroupDaoConfig = daoConfigMap.get(CustomGroupDao.class).clone();
        customGroupDaoConfig.initIdentityScope(type);

        collectionItemDaoConfig = daoConfigMap.get(CollectionItemDao.class).clone();
        collectionItemDaoConfig.initIdentityScope(type);

        docDownloadDaoConfig = daoConfigMap.get(DocDownloadDao.class).clone();
        docDownloadDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready, since each constructor takes its
        // config, and this session is passed so each DAO is tied to the session that owns it.
        messageSessionDao = new MessageSessionDao(messageSessionDaoConfig, this);
        messageSessionSortDao = new MessageSessionSortDao(messageSessionSortDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        secretMessageDao = new SecretMessageDao(secretMessageDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        pubAccountDao = new PubAccountDao(pubAccountDaoConfig, this);
        msgCollectDao = new MsgCollectDao(msgCollectDaoConfig, this);
        downloadFileDao = new DownloadFileDao(downloadFileDaoConfig, this);
        uploadFileDao = new UploadFileDao(uploadFileDaoConfig, this);
        contactsDeptDao = new ContactsDeptDao(contactsDeptDaoConfig, this);
        contactsUserDao = new ContactsUserDao(contactsUserDaoConfig, this);
        customUserDao = new CustomUserDao(customUserDaoConfig, this);
        customGroupDao = new CustomGroupDao(customGroupDaoConfig, this);
        collectionItemDao = new CollectionItemDao(collectionItemDaoConfig, this);
        docDownloadDao = new DocDownloadDao(docDownloadDaoConfig, this);

        // Maps each entity class to its DAO so the base session's entity-typed operations, such as
        // inserting or deleting an entity object, can find the right DAO from the object's class.
        registerDao(MessageSession.class, messageSessionDao);
        registerDao(MessageSessionSort.class, messageSessionSortDao);
        registerDao(Message.class, messageDao);
        registerDao(SecretMessage.class, secretMessageDao);
        registerDao(Group.class, groupDao);
        registerDao(PubAccount.class, pubAccountDao);
        registerDao(MsgCollect.class, msgCollectDao);
        registerDao(DownloadFile.class, downloadFileDao);
        registerDao(UploadFile.class, uploadFileDao);
        registerDao(ContactsDept.class, contactsDeptDao);
        registerDao(ContactsUser.class, contactsUserDao);
        registerDao(CustomUser.class, customUserDao);
        registerDao(CustomGroup.class, customGroupDao);
        registerDao(CollectionItem.class, collectionItemDao);
        registerDao(DocDownload.class, docDownloadDao);
    }
    
    /**
     * Empties each DAO's identity cache so later loads build fresh objects from the database;
     * stored rows are unchanged, and entity objects already handed out keep their values but are
     * no longer returned for their keys.
     */
    public void clear() {
        messageSessionDaoConfig.getIdentityScope().clear();
        messageSessionSortDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        secretMessageDaoConfig.getIdentityScope().clear();
        groupDaoConfig.getIdentityScope().clear();
        pubAccountDaoConfig.getIdentityScope().clear();
        msgCollectDaoConfig.getIdentityScope().clear();
        downloadFileDaoConfig.getIdentityScope().clear();
        uploadFileDaoConfig.getIdentityScope().clear();
        contactsDeptDaoConfig.getIdentityScope().clear();
        contactsUserDaoConfig.getIdentityScope().clear();
        customUserDaoConfig.getIdentityScope().clear();
        customGroupDaoConfig.getIdentityScope().clear();
        collectionItemDaoConfig.getIdentityScope().clear();
        docDownloadDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the same instance on every call for the life of this session.
     */
    public MessageSessionDao getMessageSessionDao() {
        return messageSessionDao;
    }

    public MessageSessionSortDao getMessageSessionSortDao() {
        return messageSessionSortDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public SecretMessageDao getSecretMessageDao() {
        return secretMessageDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public PubAccountDao getPubAccountDao() {
        return pubAccountDao;
    }

    public MsgCollectDao getMsgCollectDao() {
        return msgCollectDao;
    }

    public DownloadFileDao getDownloadFileDao() {
        return downloadFileDao;
    }

    public UploadFileDao getUploadFileDao() {
        return uploadFileDao;
    }

    public ContactsDeptDao getContactsDeptDao() {
        return contactsDeptDao;
    }

    public ContactsUserDao getContactsUserDao() {
        return contactsUserDao;
    }

    public CustomUserDao getCustomUserDao() {
        return customUserDao;
    }

    public CustomGroupDao getCustomGroupDao() {
        return customGroupDao;
    }

    public CollectionItemDao getCollectionItemDao() {
        return collectionItemDao;
    }

    /**
     * Like the other getters, returns the DAO built in the constructor, which uses this session's
     * DocDownload config and its identity cache.
     */
    public DocDownloadDao getDocDownloadDao() {
        return docDownloadDao;
    }

}
