/*
 * Singleton that converts public-account rows from the greenDAO PubAccountDao into PublicAccount
 * model objects and back, and runs raw SQL on the same database. Reads build a QueryBuilder and
 * copy each PubAccount field by field into a new PublicAccount. Writes copy the other way and
 * insert the whole batch in one transaction. The focus and receive flags are changed with direct
 * UPDATE statements on PUB_ACCOUNT keyed by AC_ID. The database and DAO are fetched from
 * DaoManager on every call, so this enum holds no state of its own.
 */
package com.zallevan.virsical.activity.pubacount;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zallevan.virsical.PubAccount;
import com.zallevan.virsical.PubAccountDao;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccount;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.database.DaoManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public enum PublicAccountDto {
    INSTANCE;

    /**
     * Looked up on each call rather than cached, so it always uses whatever database DaoManager
     * currently holds.
     */
    private SQLiteDatabase getDb() {
        return DaoManager.getDatabase();
    }

    private PubAccountDao getPubAccountDao() {
        return DaoManager.getDaoSession().getPubAccountDao();
    }

    public void deletAll() {
        getPubAccountDao().deleteAll();
    }

    /**
     * A null entity gives an empty PublicAccount, not null, so callers of getPubAccountById never
     * see null even when no row matched.
     */
    private PublicAccount createPubEntityToPublic(PubAccount account) {
        PublicAccount pa = new PublicAccount();
        if (account != null) {
            pa.setId(account.getAcId());
            pa.setIntro(account.getIntro());
            pa.setIcon(account.getIcon());
            pa.setAccount(account.getAccount());
            pa.setFocus(account.getFocus());
            pa.setFollow(account.getFollow());
            pa.setReceive(account.getReceive());
            pa.setSource(account.getSource());
            pa.setName(account.getName());
            pa.setType(account.getType());
        }
        return pa;
    }

    /**
     * There is no null check here, so a null element in the list passed to insertList throws a
     * NullPointerException before anything is inserted.
     */
    private PubAccount createPublicToPubEntity(PublicAccount account) {
        PubAccount entity = new PubAccount();
        // The stored acId becomes the model's id, and getPubAccountById and the raw UPDATE
        // statements key on this value.
        entity.setAcId(account.getId());
        entity.setAccount(account.getAccount());
        entity.setFocus(account.getFocus());
        entity.setIcon(account.getIcon());
        entity.setFollow(account.getFollow());
        entity.setReceive(account.getReceive());
        entity.setIntro(account.getIntro());
        entity.setSource(account.getSource());
        entity.setName(account.getName());
        entity.setType(account.getType());
        return entity;
    }

    public List<PublicAccount> queryAll() {
        QueryBuilder<PubAccount> pubAccount = getPubAccountDao().queryBuilder();
        // This first list() call only tests for emptiness. When rows exist, the query runs a
        // second time on the next line to fetch them.
        if (pubAccount.list().isEmpty()) {
            return new ArrayList<>();
        }
        List<PubAccount> list = pubAccount.list();
        List<PublicAccount> paList = new ArrayList<>();
        for (PubAccount item : list) {
            PublicAccount pa = createPubEntityToPublic(item);
            paList.add(pa);
        }
        return paList;
    }

    /**
     * A null list is ignored. Each element is converted first and then all are written by one
     * insertInTx, so a conversion failure leaves the table untouched.
     */
    public void insertList(List<PublicAccount> list) {
        if (list != null) {
            List<PubAccount> paList = new ArrayList<>();
            for (PublicAccount item : list) {
                PubAccount pa = createPublicToPubEntity(item);
                paList.add(pa);
            }
            getPubAccountDao().insertInTx(paList);
        }
    }

    /**
     * Matches on AcId. No match yields a blank PublicAccount through createPubEntityToPublic. In
     * greenDAO, unique() throws if more than one row matches.
     */
    public PublicAccount getPubAccountById(int id) {
        QueryBuilder<PubAccount> builder = getPubAccountDao().queryBuilder();
        builder.where(PubAccountDao.Properties.AcId.eq(id));
        return createPubEntityToPublic(builder.unique());
    }

    /**
     * Exact equality on Name, not a partial match. An unknown name gives an empty list.
     */
    public List<PublicAccount> getPubAccountByKey(String key) {
        QueryBuilder<PubAccount> builder = getPubAccountDao().queryBuilder();
        builder.where(PubAccountDao.Properties.Name.eq(key));
        List<PubAccount> lists = builder.list();
        List<PublicAccount> pas = new ArrayList<>();
        if (lists != null) {
            for (PubAccount item : lists
                    ) {
                PublicAccount pa = createPubEntityToPublic(item);
                pas.add(pa);
            }
        }
        return pas;
    }

    public List<PublicAccount> getPubAccountByAccount(String account) {
        QueryBuilder<PubAccount> builder = getPubAccountDao().queryBuilder();
        builder.where(PubAccountDao.Properties.Account.eq(account));
        List<PubAccount> lists = builder.list();
        List<PublicAccount> pas = new ArrayList<>();
        if (lists != null) {
            for (PubAccount item : lists
                    ) {
                PublicAccount pa = createPubEntityToPublic(item);
                pas.add(pa);
            }
        }
        return pas;
    }

    /**
     * Unlike getPubAccountById, this returns null when nothing matches. When rows exist, unique()
     * runs the query again and fails in greenDAO if the account appears more than once.
     */
    public PublicAccount getByAccount(String account) {
        PublicAccount pa = null;
        QueryBuilder<PubAccount> builder = getPubAccountDao().queryBuilder();
        builder.where(PubAccountDao.Properties.Account.eq(account));
        List<PubAccount> accounts = builder.list();
        if (accounts.size() > 0) {
            pa = createPubEntityToPublic(builder.unique());
        }
        return pa;
    }

    public void updateFocus(int focus, int pubAccountId) {
        // Raw SQL writes the column directly instead of loading and updating an entity through the
        // DAO.
        getDb().execSQL("update PUB_ACCOUNT set FOCUS = ? where AC_ID = ?", new Object[]{focus, pubAccountId});
    }

    public void updateReceiveState(int state, int pubAccountId) {
        getDb().execSQL("update PUB_ACCOUNT set RECEIVE = ? where AC_ID = ?", new Object[]{state, pubAccountId});
    }

    /**
     * Deletes the stored MESSAGE rows whose SENDER_ID is the given value, only for the current
     * user. The PUB_ACCOUNT row itself is kept.
     */
    public void deleteByAccount(String from) {
        try {
            //删除PubAccount消息数据
            String sql = "delete from MESSAGE where SENDER_ID = ? and USER_ID = ?";
            getDb().execSQL(sql, new Object[]{from, PrefName.getCurrUserId()});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
