package com.telvozo.postgresql.dao;

import com.telvozo.postgresql.db.HibernateHelper;
import com.telvozo.postgresql.model.Payment;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class PaymentDao extends DaoConfig<Payment>{

    @Override
    protected Class<Payment> classType() {
        return Payment.class;
    }

    /**
     * Saves and commits at once via the factory's current session, not the shared one; a no-op
     * when the factory is unset.
     */
    public void addInfoPayment(Payment payment){
        if(HibernateHelper.sessionPostgreFactory!=null){
            Session session=HibernateHelper.sessionPostgreFactory.getCurrentSession();
            Transaction tx=session.beginTransaction();
            session.save(payment);
            tx.commit();
        }
    }
}
