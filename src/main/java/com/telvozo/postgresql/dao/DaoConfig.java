/*
 * Generic base for the PostgreSQL DAOs, giving load, save, update, remove and query operations on
 * one static Hibernate Session shared by every subclass. Subclasses only supply classType, which
 * names the entity for list and find. Most methods reopen that session when it is closed; list
 * closes it again after querying. Only remove wraps its work in a transaction, so the other writes
 * depend on the caller's flush and transaction handling.
 */
package com.telvozo.postgresql.dao;

import com.telvozo.pos.util.LogToFile;
import com.telvozo.postgresql.db.HibernateHelper;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public abstract class DaoConfig<T> {
    protected static Session s = HibernateHelper.getSession();
    /**
     * Read once when the class loads; a factory created later by HibernateHelper is not seen here.
     */
    protected static SessionFactory sessionFactory = HibernateHelper.sessionPostgreFactory;

    protected abstract Class<T> classType();

    public void openSession(){
        if(s==null || (s!=null && !s.isOpen())){
            s = HibernateHelper.getSession();
        }
    }

    public Session getCurrentSession(){
        openSession();
        return s;
    }

    public void close(){
        if(s!=null)
           s.close();
    }

    public List<T> list(){
        openSession();
        if(s!=null){
            // The HQL uses the entity's fully qualified name, for example "from
            // com.telvozo.postgresql.model.Category"; the session is then closed, so the returned
            // entities are detached and the next call reopens it.
            Query query = s.createQuery("from " + classType().getName());
            List<T> list = query.list();
            s.close();
            return list;
        }else{
            return null;
        }
    }

    public T find(Object _id){
        // Needs a non-null shared session, since isOpen is called before any reopen.
        if (!s.isOpen()) {
            openSession();
        }
        T result =s.find(classType(),_id);
        return result;
    }

    public void save(Object o){
        // Unlike find or update, a missing session triggers HibernateHelper.init before one is
        // fetched.
        if(s == null){
            HibernateHelper.init();
            s = HibernateHelper.getSession();
        }
        if (s != null) {
            if (!s.isOpen()) {
                openSession();
            }
            if (o != null) {
                s.save(o);
            }
        }
    }
    public void update(Object o){
        if (!s.isOpen()) {
            openSession();
        }
        if (o != null) {
            s.update(o);
        }
    }
    public void remove(Object o){
        if (!s.isOpen()) {
            openSession();
        }
        if (o != null) {
            Transaction tx = null;
            // Failures are logged as severe and rolled back, not rethrown, so callers get no sign
            // that the delete failed.
            try {
                tx = s.beginTransaction();
                s.remove(o);
                tx.commit();
            }catch (Exception e){
                LogToFile.log(LogToFile.LEVEL_SEVERE, e.getMessage(), e);
                if(tx != null){
                    tx.rollback();
                }
            }
        }
    }
    public void removeById(Object _id){
        // An unknown id gives null from find, and then nothing is removed.
        T o = find(_id);
        if(o!=null)
            remove(o);
    }
    public void persist(Object o){
        if (!s.isOpen()) {
            openSession();
        }
        if(o!= null){
            s.persist(o);
        }
    }
    public T merge(Object o){
        if (!s.isOpen()) {
            openSession();
        }
        if(o!= null){
            return (T)s.merge(o);
        }
        return null;
    }
    public void flush(){
        if (s != null) {
            s.flush();
        }
    }
    public void clear(){
        if (s != null) {
            s.clear();
        }
    }

    public void setSession(){
        s = HibernateHelper.getSession();
    }

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    public T find(Object _id,Session session){
        // Uses the caller's session and leaves the shared one untouched.
        T result =session.find(classType(),_id);
        return result;
    }

    public void saveOrUpdate(Object o){
        if(s == null){
            HibernateHelper.init();
            s = HibernateHelper.getSession();
        }
        if (s != null) {
            if (!s.isOpen()) {
                openSession();
            }
            if (o != null) {
                s.saveOrUpdate(o);
            }
        }
    }
}
