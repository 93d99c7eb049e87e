package com.telvozo.postgresql.dao;

import com.telvozo.postgresql.db.HibernateHelper;
import com.telvozo.postgresql.model.Order;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class OrderDao extends DaoConfig<Order>{

    /**
     * Saves and commits at once via the factory's current session, not the shared one; a no-op
     * when the factory is unset.
     */
    public void addInfoorder(Order order){
        if(HibernateHelper.sessionPostgreFactory!=null){
            Session session=HibernateHelper.sessionPostgreFactory.getCurrentSession();
            Transaction tx=session.beginTransaction();
            session.save(order);
            tx.commit();
        }
    }


    @Override
    protected Class<Order> classType() {
        return Order.class;
    }
}
