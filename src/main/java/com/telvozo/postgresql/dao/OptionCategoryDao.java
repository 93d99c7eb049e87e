package com.telvozo.postgresql.dao;

import com.telvozo.postgresql.db.HibernateHelper;
import com.telvozo.postgresql.model.OptionCategory;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class OptionCategoryDao extends DaoConfig<OptionCategory>{
    @Override
    protected Class<OptionCategory> classType() {
        return OptionCategory.class;
    }

    /**
     * Saves and commits immediately through the factory's current session, not the shared one;
     * throws when the factory is unset, and rolls back a failed save.
     */
    public void addOptionCategorInfo(OptionCategory optionCategory){
        if(HibernateHelper.sessionPostgreFactory!=null){
            Session session = HibernateHelper.sessionPostgreFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            try {
                session.save(optionCategory);
                tx.commit();
            } catch (RuntimeException ex) {
                tx.rollback();
                throw ex;
            }
        } else {
            throw new HibernateException("No session factory for the PostgreSQL database");
        }
    }
}
