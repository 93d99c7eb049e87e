package com.telvozo.postgresql.dao;

import com.telvozo.postgresql.db.HibernateHelper;
import com.telvozo.postgresql.model.Category;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class CategoryDao extends DaoConfig<Category> {

    @Override
    protected Class<Category> classType() {
        return Category.class;
    }

    /**
     * Saves and commits at once via the factory's current session, not the shared one; a no-op
     * when the factory is unset.
     */
    public void addInfoorder(Category category){
        if(HibernateHelper.sessionPostgreFactory!=null){
            Session session=HibernateHelper.sessionPostgreFactory.getCurrentSession();
            Transaction tx=session.beginTransaction();
            session.save(category);
            tx.commit();
        }
    }
}
