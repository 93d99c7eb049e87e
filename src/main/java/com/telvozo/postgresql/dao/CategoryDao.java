package com.telvozo.postgresql.dao;

import com.telvozo.postgresql.db.HibernateHelper;
import com.telvozo.postgresql.model.Category;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class CategoryDao extends DaoConfig<Category> {

    @Override
    protected Class<Category> classType() {
        return Category.class;
    }

    /**
     * Saves and commits at once via the factory's current session, not the shared one; throws
     * when the factory is unset, and rolls back a failed save.
     */
    public void addInfoCategory(Category category){
        if(HibernateHelper.sessionPostgreFactory!=null){
            Session session=HibernateHelper.sessionPostgreFactory.getCurrentSession();
            Transaction tx=session.beginTransaction();
            try {
                session.save(category);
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
