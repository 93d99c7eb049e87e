/*
 * Hibernate entity for one row of the annulations table, holding an order id, an order type, an
 * amount and two timestamps. Rows are keyed by the generated pk_id. The separate id UUID and the
 * user and licence identifiers are ordinary columns, and fillKeysIfNull() replaces any that are
 * missing with placeholder values.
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
@Table(name = "annulations")
@XmlRootElement
public class Annulation implements Serializable {

    public static String TABLE_NAME = "annulations";

    /**
     * A plain UUID column, not the primary key. If left null here, it becomes a random UUID in
     * fillKeysIfNull().
     */
    @Column(name = "id")
    private UUID id;

    @Column(name = "keenio_user_id")
    private String keenio_user_id;

    /**
     * Boxed, so it can stay null until fillKeysIfNull() turns null into 0.
     */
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

    //PK POSTGRESQL -----------------------------------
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

    /**
     * Hibernate assigns pk_id when the row is saved; fillKeysIfNull() never sets it.
     */
    public Long getPk_id() {
        return pk_id;
    }

    public void setPk_id(Long pk_id) {
        this.pk_id = pk_id;
    }

    /**
     * Only null fields change, so existing values survive and a second call does nothing. The
     * licence becomes 0, the user and order ids become "-", and id becomes a random UUID. Amount,
     * order_type and both timestamps are not filled and can still be null afterwards.
     */
    public void fillKeysIfNull() {
        if (this.procaisse_licence_id == null) {
            this.procaisse_licence_id = new Long("0");
        }
        if (this.keenio_user_id == null) {
            this.keenio_user_id = "-";
        }
        if (this.order_id == null) {
            this.order_id = "-";
        }
        if (this.id == null) {
            this.id = UUIDs.random();
        }
    }
}
