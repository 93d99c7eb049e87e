/*
 * Hibernate entity for the orders table, holding an order's user and licence identifiers, two
 * totals, discount details, type, source, sending origin and two timestamps. The order type is
 * stored in a column named type, rather than order_type as in the other entities. fillKeysIfNull()
 * puts placeholders into the identifier columns, and pk_id is the generated primary key.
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
@Table(name = "orders")
@XmlRootElement
public class Order implements Serializable {

    public static String TABLE_NAME = "orders";

    /**
     * A plain UUID column, separate from pk_id, which fillKeysIfNull() makes random when it is
     * null.
     */
    @Column(name = "id")
    private UUID id;

    @Column(name = "user_name")
    private String user_name;

    @Column(name = "user_id")
    private String user_id;

    @Column(name = "keenio_user_id")
    private String keenio_user_id;

    @Column(name = "procaisse_licence_id")
    private Long procaisse_licence_id;

    /**
     * real_total and total are two independent columns. This class never computes one from the
     * other or from discount.
     */
    @Column(name = "real_total")
    private Double real_total;

    @Column(name = "total")
    private Double total;

    @Column(name = "order_id")
    private String order_id;

    @Column(name = "type")
    private String type;

    @Column(name = "timestamp")
    private Timestamp timestamp;

    @Column(name = "paid_at")
    private Timestamp paid_at;

    @Column(name = "source_order")
    private String source_order;
    
    /**
     * discount is a number while label_discount and type_discount are free text. Nothing here
     * checks that the three are set together.
     */
    @Column(name = "discount")
    private Double discount;
    
    @Column(name = "label_discount")
    private String label_discount;
    
    @Column(name = "type_discount")
    private String type_discount;
    
    /**
     * sent_from and source_order are plain strings, and no allowed values are enforced here.
     */
    @Column(name = "sent_from")
    private String sent_from;
    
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public Double getReal_total() {
        return real_total;
    }

    public void setReal_total(Double real_total) {
        this.real_total = real_total;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getLabel_discount() {
        return label_discount;
    }

    public void setLabel_discount(String label_discount) {
        this.label_discount = label_discount;
    }

    public String getType_discount() {
        return type_discount;
    }

    public void setType_discount(String type_discount) {
        this.type_discount = type_discount;
    }

     public String getSent_from() {
        return sent_from;
    }

    public void setSent_from(String sent_from) {
        this.sent_from = sent_from;
    }

    /**
     * Assigned by Hibernate when the entity is saved; fillKeysIfNull() leaves it alone.
     */
    public Long getPk_id() {
        return pk_id;
    }

    public void setPk_id(Long pk_id) {
        this.pk_id = pk_id;
    }

    /**
     * Replaces only nulls, so a second call changes nothing. The licence becomes 0;
     * keenio_user_id, user_id, user_name and order_id become "-"; and id becomes a random UUID.
     * The totals, discount fields, type, source_order, sent_from and timestamps are not filled.
     */
    public void fillKeysIfNull() {
        if (this.procaisse_licence_id == null) {
            this.procaisse_licence_id = new Long("0");
        }
        if (this.keenio_user_id == null) {
            this.keenio_user_id = "-";
        }
        if (this.user_id == null) {
            this.user_id = "-";
        }
        if (this.user_name == null) {
            this.user_name = "-";
        }
        if (this.order_id == null) {
            this.order_id = "-";
        }
        if (this.id == null) {
            this.id = UUIDs.random();
        }
    }
}
