/*
 * Hibernate entity for the options table, holding an option's name and category, price, amounts
 * and quantities, the item it belongs to, and the order id, type and timestamps. It refers to its
 * item only through the item_id and item_uuid columns, not through a JPA relationship.
 * fillKeysIfNull() gives placeholders to the identifiers and to the category and option ids, and
 * pk_id is the generated primary key.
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
@Table(name = "options")
@XmlRootElement
public class Option implements Serializable {

    public static String TABLE_NAME = "options";

    /**
     * A plain UUID column, not the key. When it is null, fillKeysIfNull() assigns a random one.
     */
    @Column(name = "id")
    private UUID id;

    @Column(name = "name")
    private String name;

    @Column(name = "option_category_name")
    private String option_category_name;

    @Column(name = "keenio_user_id")
    private String keenio_user_id;

    @Column(name = "procaisse_licence_id")
    private Long procaisse_licence_id;

    /**
     * price, amount and amount_total are separate stored values. Nothing here derives one from
     * another, so callers must set each one.
     */
    @Column(name = "price")
    private Double price;

    @Column(name = "amount")
    private Double amount;

    @Column(name = "amount_total")
    private Double amount_total;
    
    /**
     * quantity is a whole Integer while quantity_total is a Double, so the total can hold a
     * fraction that a single quantity cannot.
     */
    @Column(name = "quantity")
    private Integer quantity;
    
    /**
     * These Integer ids stay null unless set. fillKeysIfNull() fills option_id and
     * option_category_id with 0 but leaves item_id null.
     */
    @Column(name = "item_id")
    private Integer item_id;
    
    @Column(name = "option_id")
    private Integer option_id;
    
    @Column(name = "option_category_id")
    private Integer option_category_id;
    
    /**
     * A boxed Boolean, so it can be null as well as true or false, and fillKeysIfNull() does not
     * set it.
     */
    @Column(name = "is_ingredient")
    private Boolean is_ingredient;
    
    @Column(name = "order_id")
    private String order_id;
    
    /**
     * Stored as given. Unlike Cashier, no flags are derived from it.
     */
    @Column(name = "order_type")
    private String order_type;
    
    @Column(name = "timestamp")
    private Timestamp timestamp;
    
    @Column(name = "paid_at")
    private Timestamp paid_at;
    
    @Column(name = "quantity_total")
    private Double quantity_total;
    
    /**
     * Stored as a String, not a UUID; its column name equals PostgreUtils.ITEM_TOKEN_UUID.
     */
    @Column(name = "item_uuid")
    private String item_uuid;
    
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOption_category_name() {
        return option_category_name;
    }

    public void setOption_category_name(String option_category_name) {
        this.option_category_name = option_category_name;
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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getAmount_total() {
        return amount_total;
    }

    public void setAmount_total(Double amount_total) {
        this.amount_total = amount_total;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getItem_id() {
        return item_id;
    }

    public void setItem_id(Integer item_id) {
        this.item_id = item_id;
    }

    public Integer getOption_id() {
        return option_id;
    }

    public void setOption_id(Integer option_id) {
        this.option_id = option_id;
    }

    public Integer getOption_category_id() {
        return option_category_id;
    }

    public void setOption_category_id(Integer option_category_id) {
        this.option_category_id = option_category_id;
    }

    public Boolean getIs_ingredient() {
        return is_ingredient;
    }

    public void setIs_ingredient(Boolean is_ingredient) {
        this.is_ingredient = is_ingredient;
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

    public Double getQuantity_total() {
        return quantity_total;
    }

    public void setQuantity_total(Double quantity_total) {
        this.quantity_total = quantity_total;
    }

    public String getItem_uuid() {
        return item_uuid;
    }

    public void setItem_uuid(String item_uuid) {
        this.item_uuid = item_uuid;
    }

    /**
     * Replaces only nulls. The licence, option_category_id and option_id become 0; keenio_user_id,
     * option_category_name, name and order_id become "-"; and id becomes a random UUID. Prices,
     * amounts, quantities, item_id, item_uuid, is_ingredient and the timestamps are left as they
     * are, so they may still be null.
     */
    public void fillKeysIfNull() {
        if (this.procaisse_licence_id == null) {
            this.procaisse_licence_id = new Long("0");
        }
        if (this.keenio_user_id == null) {
            this.keenio_user_id = "-";
        }
        if (this.option_category_id == null) {
            this.option_category_id = 0;
        } 
        if (this.option_id == null) {
            this.option_id = 0;
        }
        if (this.option_category_name == null) {
            this.option_category_name = "-";
        }
        if (this.name == null) {
            this.name = "-";
        }
        if (this.order_id == null) {
            this.order_id = "-";
        }
        if (this.id == null) {
            this.id = UUIDs.random();
        }
    }

}
