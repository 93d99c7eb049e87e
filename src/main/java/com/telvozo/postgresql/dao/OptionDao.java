package com.telvozo.postgresql.dao;

import com.telvozo.postgresql.db.HibernateHelper;
import com.telvozo.postgresql.model.Option;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class OptionDao extends DaoConfig<Option>{
    @Override
    protected Class<Option> classType() {
        return Option.class;
    }

    /**
     * Saves and commits at once via the factory's current session, not the shared one; a no-op
     * when the factory is unset.
     */
    public void addInfoption(Option option){
        if(HibernateHelper.sessionPostgreFactory!=null){
            Session session=HibernateHelper.sessionPostgreFactory.getCurrentSession();
            Transaction tx=session.beginTransaction();
            session.save(option);
            tx.commit();
        }
    }
}
