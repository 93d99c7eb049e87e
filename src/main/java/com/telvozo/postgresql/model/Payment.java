/*
 * Holds one payment as a serializable bean that JPA maps to the payments table and JAXB can
 * marshal as an XML root. Every field uses the JPA @Column, and pk_id is the generated JPA
 * identity, readable and settable through its own accessors. fillKeysIfNull fills missing key
 * fields with placeholders and leaves amount, order_type, the timestamps and source_order as they
 * are.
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

@Entity
@Table(name = "payments")
@XmlRootElement
public class Payment implements Serializable {

    public static String TABLE_NAME = "payments";

    /**
     * Declared non-null in the mapping; fillKeysIfNull assigns a random UUID when it is missing,
     * so calling it before storing satisfies that constraint.
     */
    @Column(name = "id", nullable = false)
    private UUID id;

    @Column(name = "name")
    private String name;

    @Column(name = "keenio_user_id")
    private String keenio_user_id;

    @Column(name = "procaisse_licence_id")
    private Long procaisse_licence_id;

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

    @Column(name = "source_order")
    private String source_order;

    /**
     * Generated JPA key, separate from the UUID id; the provider assigns it, though setPk_id can
     * also overwrite it.
     */
    @SequenceGenerator(name = "ENDERECO_SEQ", sequenceName = "seq_endereco", allocationSize = 1, initialValue = 1)
    @GeneratedValue(generator = "increment", strategy = GenerationType.AUTO)
    @Column(name = "pk_id", nullable = false)
    @Id
    private Long pk_id;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeenio_user_id() {
        return keenio_user_id;
    }

    public void setKeenio_user_id(String keenio_user_id) {
        this.keenio_user_id = keenio_user_id;
    }

    public Long getProcaisse_licence_id() {
        return procaisse_licence_id;
    }

    public void setProcaisse_licence_id(Long procaisse_licence_id) {
        this.procaisse_licence_id = procaisse_licence_id;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public Timestamp getPaid_at() {
        return paid_at;
    }

    public void setPaid_at(Timestamp paid_at) {
        this.paid_at = paid_at;
    }

    public String getSource_order() {
        return source_order;
    }

    public void setSource_order(String source_order) {
        this.source_order = source_order;
    }

    public Long getPk_id() {
        return pk_id;
    }

    public void setPk_id(Long pk_id) {
        this.pk_id = pk_id;
    }

    /**
     * Uses the same placeholders as OrderItem: licence id 0, "-" for the user id, name and
     * order_id, and a random id. Only null fields change, so repeated calls are harmless.
     */
    public void fillKeysIfNull() {

        if (procaisse_licence_id == null) {
            procaisse_licence_id = new Long("0");
        }

        if (keenio_user_id == null) {
            keenio_user_id = "-";
        }
        if (name == null) {
            name = "-";
        }

        if (order_id == null) {
            order_id = "-";
        }

        if (id == null) {
            id = UUIDs.random();
        }
    }

}
