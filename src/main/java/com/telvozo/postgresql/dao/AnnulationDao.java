package com.telvozo.postgresql.dao;

import com.telvozo.postgresql.db.HibernateHelper;
import com.telvozo.postgresql.model.Annulation;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class AnnulationDao extends DaoConfig<Annulation> {
    @Override
    protected Class<Annulation> classType() {
        return Annulation.class;
    }

    /**
     * Saves and commits at once through the factory's current session, not the shared one; throws
     * when the factory is unset, and rolls back a failed save.
     */
    public void addInfoAnnulation(Annulation annulation){
        if(HibernateHelper.sessionPostgreFactory!=null){
            Session session = HibernateHelper.sessionPostgreFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            try {
                session.save(annulation);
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
