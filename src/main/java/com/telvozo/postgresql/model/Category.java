/*
 * Maps one row of the PostgreSQL categories table through JPA annotations. A row ties a category
 * id and name to an order id and type, with a quantity, an amount, two timestamps, a licence id
 * and a user key. Callers fill it through the setters; fillKeysIfNull then puts placeholders in
 * the key and name columns left null. The JPA identity is pk_id, while id is a separate UUID
 * column.
 */
package com.telvozo.postgresql.model;

import com.datastax.driver.core.utils.UUIDs;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Entity for the categories table: one row per category of an order, with the quantity and amount of its lines summed.
 */
@Entity
@Table(name = "categories")
@XmlRootElement
public class Category implements Serializable {

    public static String TABLE_NAME = "categories";

    /**
     * A UUID column kept apart from the pk_id key; fillKeysIfNull gives it a random UUID when it
     * is unset.
     */
    @Column(name = "id")
    private UUID id;

    @Column(name = "category_name")
    private String category_name;

    @Column(name = "keenio_user_id")
    private String keenio_user_id;

    /**
     * Boxed so that an unset licence stays null until fillKeysIfNull turns it into 0.
     */
    @Column(name = "procaisse_licence_id")
    private Long procaisse_licence_id;

    /**
     * Integer rather than int, so absence is null until fillKeysIfNull writes 0. After that call a
     * 0 cannot be told apart from a category that was really numbered 0.
     */
    @Column(name = "category_id")
    private Integer category_id;

    @Column(name = "quantity")
    private Double quantity;

    @Column(name = "amount")
    private Double amount;

    @Column(name = "order_id")
    private String order_id;

    @Column(name = "order_type")
    private String order_type;

    @Column(name = "timestamp")
    private Timestamp timestamp;

    @Column(name = "paid_at")
    private Timestamp paid_at;

    //PK POSTGRESQL -----------------------------------
    @SequenceGenerator(name = "ENDERECO_SEQ", sequenceName = "seq_endereco", allocationSize = 1, initialValue = 1)
    @GeneratedValue(generator = "increment", strategy = GenerationType.AUTO)
    @Column(name = "pk_id", nullable = false)
    @Id
    private Long pk_id;

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setKeenio_user_id(String keenio_user_id) {
        this.keenio_user_id = keenio_user_id;
    }

    public void setProcaisse_licence_id(Long procaisse_licence_id) {
        this.procaisse_licence_id = procaisse_licence_id;
    }

    /**
     * The only getters are for category_id, quantity and amount; they return null for values that
     * were never set, even after fillKeysIfNull.
     */
    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public void setPaid_at(Timestamp paid_at) {
        this.paid_at = paid_at;
    }

    /**
     * Replaces only nulls: the licence and category_id become 0, the names and order_id become
     * "-", and id gets a random UUID. A 0 category id means "absent". Amounts, quantity, order_type
     * and the timestamps may stay null.
     */
    public void fillKeysIfNull() {
        if (this.procaisse_licence_id == null) {
            this.procaisse_licence_id = new Long("0");
        }
        if (this.keenio_user_id == null) {
            this.keenio_user_id = "-";
        }
        if (this.category_id == null) {
            this.category_id = 0;
        }
        if (this.category_name == null) {
            this.category_name = "-";
        }
        if (this.order_id == null) {
            this.order_id = "-";
        }
        // A new UUID is drawn only while id is null. A second call keeps the first UUID, so
        // calling this method twice leaves the row's id unchanged.
        if (this.id == null) {
            this.id = UUIDs.random();
        }
    }
}
