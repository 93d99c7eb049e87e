/*
 * Hibernate entity for the cashiers table, holding a cashier name, user and licence identifiers, a
 * total, an order id and type, timestamps and one boolean flag per order channel.
 * pushOrderTypeAttributes() turns an order-type label into the matching flag, and fillKeysIfNull()
 * puts placeholders into the identifier columns. Rows are keyed by the generated pk_id, while the
 * id UUID is a plain column.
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

@Entity
@Table(name = "cashiers")
@XmlRootElement
public class Cashier implements Serializable {

    public static String TABLE_NAME = "cashiers";

    @Column(name = "id")
    private UUID id;

    @Column(name = "name")
    private String name;

    @Column(name = "keenio_user_id")
    private String keenio_user_id;

    /**
     * Boxed Long, so it can stay null until fillKeysIfNull() sets it to 0.
     */
    @Column(name = "procaisse_licence_id")
    private Long procaisse_licence_id;

    @Column(name = "total")
    private Double total;

    @Column(name = "user_id")
    private String user_id;

    /**
     * The primitive flags start false, and fillKeysIfNull() never touches them. Only
     * pushOrderTypeAttributes() or the setters turn them on.
     */
    @Column(name = "at_spot")
    private boolean at_spot;

    @Column(name = "delivery")
    private boolean delivery;

    @Column(name = "take_away")
    private boolean take_away;
    
    @Column(name = "order_id")
    private String order_id;
    
    /**
     * Keeps the raw label. pushOrderTypeAttributes() does not store the label here; it only sets a
     * flag.
     */
    @Column(name = "order_type")
    private String order_type;
    
    @Column(name = "timestamp")
    private Timestamp timestamp;
    
    @Column(name = "paid_at")
    private Timestamp paid_at;

    /**
     * Channel flags set by the other three labels in the switch of pushOrderTypeAttributes().
     */
    @Column(name = "uber")
    private boolean uber;

    @Column(name = "delivero")
    private boolean delivero;

    @Column(name = "just_eat")
    private boolean just_eat;

    //PK POSTGRESQL -----------------------------------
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

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean getAt_spot() {
        return at_spot;
    }

    public void setAt_spot(boolean at_spot) {
        this.at_spot = at_spot;
    }

    public boolean getDelivery() {
        return delivery;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public boolean getTake_away() {
        return take_away;
    }

    public void setTake_away(boolean take_away) {
        this.take_away = take_away;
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

    public boolean getUber() {
        return uber;
    }

    public void setUber(boolean uber) {
        this.uber = uber;
    }

    public boolean getDelivero() {
        return delivero;
    }

    public void setDelivero(boolean delivero) {
        this.delivero = delivero;
    }

    public boolean getJust_eat() {
        return just_eat;
    }

    public void setJust_eat(boolean just_eat) {
        this.just_eat = just_eat;
    }

    public Long getPk_id() {
        return pk_id;
    }

    public void setPk_id(Long pk_id) {
        this.pk_id = pk_id;
    }

    /**
     * Fills only null fields. The licence becomes 0; keenio_user_id, user_id, name and order_id
     * become "-"; and id becomes a random UUID. total, order_type and the timestamps may stay
     * null.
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

    /**
     * Lists every field except pk_id, so a printed cashier does not show its database key.
     */
    @Override
    public String toString() {
        return "Cashier{" + "id=" + id + ", name=" + name + ", keenio_user_id=" + keenio_user_id + ", procaisse_licence_id=" + procaisse_licence_id + ", total=" + total + ", user_id=" + user_id + ", at_spot=" + at_spot + ", delivery=" + delivery + ", take_away=" + take_away + ", order_id=" + order_id + ", order_type=" + order_type + ", timestamp=" + timestamp + ", paid_at=" + paid_at + ", uber=" + uber + ", delivero=" + delivero + ", just_eat=" + just_eat + '}';
    }
    
    /**
     * Matching is exact and case-sensitive: "A Emporter" sets take_away, but "a emporter" or any
     * unknown label falls to the default and changes nothing. Flags are only ever set, never
     * cleared, so calling it with "Sur Place" and then "A Emporter" leaves both at_spot and
     * take_away true. A null label makes the String switch throw NullPointerException.
     */
    public void pushOrderTypeAttributes(String orderType){
        // Sets the flag matching the order type label
         switch (orderType) {
            case "Sur Place":
                setAt_spot(true);
                break;
            case "A Emporter":
                setTake_away(true);
                break;
            case "En Livraison":
                setDelivery(true);
                break;
            case "Uber Eats":
                setUber(true);
                break;
            case "Delivero":
                setDelivero(true);
                break;
            case "Just Eat":
                setJust_eat(true);
                break;
            default:
                break;
        }
    }
    
    
    
}
