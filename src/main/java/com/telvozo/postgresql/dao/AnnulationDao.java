package com.telvozo.postgresql.dao;

import com.telvozo.postgresql.db.HibernateHelper;
import com.telvozo.postgresql.model.Annulation;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class AnnulationDao extends DaoConfig<Annulation> {
    @Override
    protected Class<Annulation> classType() {
        return Annulation.class;
    }

    /**
     * Saves and commits at once through the factory's current session, not the shared one; does
     * nothing when the factory is unset.
     */
    public void addInfoAnnulation(Annulation annulation){
        if(HibernateHelper.sessionPostgreFactory!=null){
            Session session = HibernateHelper.sessionPostgreFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.save(annulation);
            tx.commit();
        }
    }
}
