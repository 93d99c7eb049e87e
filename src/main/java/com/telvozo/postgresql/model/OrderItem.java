/*
 * Holds one order line as a serializable bean that JPA can persist to the order_items table and
 * JAXB can marshal as an XML root. Most fields carry the DataStax mapper's @Column with their
 * column names, while pk_id alone uses the JPA @Column and is the generated JPA identity. Callers
 * fill it through plain getters and setters, then may call fillKeysIfNull so that missing key
 * fields hold placeholders instead of null when stored. dropTable only builds a DROP statement
 * string from TABLE_NAME and leaves running it to the caller.
 */
package com.telvozo.postgresql.model;

import com.datastax.driver.core.utils.UUIDs;
import com.datastax.driver.mapping.annotations.Column;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Maps the class to the order_items table for JPA and marks it as an XML root element for JAXB;
 * the same table name is repeated in TABLE_NAME.
 */
@Entity
@Table(name = "order_items")
@XmlRootElement

public class OrderItem implements Serializable{

    public static String TABLE_NAME = "order_items";

    /**
     * Row UUID, distinct from the JPA key pk_id; fillKeysIfNull gives it a random value when it is
     * missing.
     */
    @Column(name = "id")
    private UUID id;
    @Column(name = "name")
    private String name;
    @Column(name = "category_name")
    private String category_name;
    /**
     * fillKeysIfNull sets this to "-" when null, as it does for name, category_name and order_id.
     */
    @Column(name = "keenio_user_id")
    private String keenio_user_id;
    @Column(name = "procaisse_licence_id")
    private Long procaisse_licence_id;
    @Column(name = "price")
    private Double price;
    @Column(name = "price_amount")
    private Double price_amount;
    @Column(name = "price_buy")
    private Double price_buy;
    @Column(name = "ht_amount")
    private Double ht_amount;
    @Column(name = "ttc_amount")
    private Double ttc_amount;
    @Column(name = "quantity")
    private Double quantity;
    @Column(name = "tax_amount")
    private Double tax_amount;
    @Column(name = "tax_rate")
    private Double tax_rate;
    /**
     * fillKeysIfNull sets this to 0 when null; category_id gets no such default and may stay null.
     */
    @Column(name = "item_id")
    private Integer item_id;
    @Column(name = "category_id")
    private Integer category_id;
    @Column(name = "menu")
    private Boolean menu;
    @Column(name = "order_id")
    private String order_id;
    @Column(name = "order_type")
    private String order_type;
    @Column(name = "timestamp")
    private Timestamp timestamp;
    @Column(name = "paid_at")
    private Timestamp paid_at;
    @Column(name = "discount")
    private Double discount;
    @Column(name = "label_discount")
    private String label_discount;
    @Column(name = "type_discount")
    private String type_discount;
    
   /**
    * Kept as a String and separate from id; fillKeysIfNull leaves it untouched.
    */
   @Column(name = "item_uuid")
    private String item_uuid;
   
   /**
    * JPA identity column, declared non-null and filled by the provider's generator rather than by
    * this class; no accessor exposes it here.
    */
   @SequenceGenerator(name = "ENDERECO_SEQ", sequenceName = "seq_endereco", allocationSize = 1, initialValue = 1)
    @GeneratedValue(generator = "increment", strategy = GenerationType.AUTO)
    @javax.persistence.Column(name = "pk_id", nullable = false)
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

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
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

    public Double getPrice_amount() {
        return price_amount;
    }

    public void setPrice_amount(Double price_amount) {
        this.price_amount = price_amount;
    }

    public Double getPrice_buy() {
        return price_buy;
    }

    public void setPrice_buy(Double price_buy) {
        this.price_buy = price_buy;
    }

    public Double getHt_amount() {
        return ht_amount;
    }

    public void setHt_amount(Double ht_amount) {
        this.ht_amount = ht_amount;
    }

    public Double getTtc_amount() {
        return ttc_amount;
    }

    public void setTtc_amount(Double ttc_amount) {
        this.ttc_amount = ttc_amount;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(Double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public Double getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(Double tax_rate) {
        this.tax_rate = tax_rate;
    }

    public Integer getItem_id() {
        return item_id;
    }

    public void setItem_id(Integer item_id) {
        this.item_id = item_id;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public Boolean getMenu() {
        return menu;
    }

    public void setMenu(Boolean menu) {
        this.menu = menu;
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

    public String getItem_uuid() {
        return item_uuid;
    }

    public void setItem_uuid(String item_uuid) {
        this.item_uuid = item_uuid;
    }
       
    
    /**
     * Builds the statement without executing it; with the current TABLE_NAME the result is DROP
     * TABLE IF EXISTS order_items, which does nothing on a database where the table is absent.
     */
    public static String dropTable() {
        String mQuery = "DROP TABLE IF EXISTS " + TABLE_NAME;
        return mQuery;
    }
    
    /**
     * Replaces only null values, so fields that are already set are kept and a second call changes
     * nothing; amounts, quantity, timestamps, discount fields, order_type, category_id, menu and
     * item_uuid get no default and can remain null.
     */
    public void fillKeysIfNull() {

        if (procaisse_licence_id == null) {
            // Parses the string into a Long of 0, the placeholder licence id.
            procaisse_licence_id = new Long("0");
        }

        if (keenio_user_id == null) {
            keenio_user_id = "-";
        }
       
        if (item_id == null) {
            item_id=0;
        }

        if (category_name == null) {
            category_name = "-";
        }     
        
        if (name == null) {
            name = "-";
        } 
           
        if (order_id == null) {
            order_id = "-";
        }

        if (id == null) {
            // UUIDs.random() yields a random version-4 UUID, so each item that lacks an id gets a
            // different one.
            id= UUIDs.random();
        }
    }

}
