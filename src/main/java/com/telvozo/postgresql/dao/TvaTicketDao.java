/*
 * Saves TvaTicket entities through the shared Hibernate session factory, wrapping each save in its
 * own transaction and rolling back when a runtime exception occurs.
 */
package com.telvozo.postgresql.dao;

import com.telvozo.postgresql.db.HibernateHelper;
import com.telvozo.postgresql.model.TvaTicket;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class TvaTicketDao extends DaoConfig<TvaTicket> {
    @Override
    protected Class<TvaTicket> classType() {
    return  TvaTicket.class;
    }
    public void addInfoTvaTicket(TvaTicket tvaticket){
      // When the factory is null, the ticket is not saved and no error is raised.
      if (HibernateHelper.sessionPostgreFactory != null) {
            Session session = HibernateHelper.sessionPostgreFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();
            try {
                session.save(tvaticket);
                tx.commit();
            } catch (RuntimeException ex) {
                tx.rollback();
                // Rethrowing after rollback passes the failure to the caller.
                throw ex;
            }
            session.close();
        }    
    }
    
}
