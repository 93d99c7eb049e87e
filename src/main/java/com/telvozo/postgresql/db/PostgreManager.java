/*
 * Copies point-of-sale data from the local store into a PostgreSQL database. It sends three kinds
 * of data: period closures, paid tickets and cancelled tickets, with each paid ticket split into
 * order, cashier, payment, item, category, option and option-category rows. A single shared
 * instance opens one JDBC connection when it is built, creates one DAO per row kind and takes the
 * local data layers from AppLocal. doSynchronizePostgreData is the batch pass: it loads the ticket
 * ids not yet synchronised, sends each ticket through SendOrderToPostgree, then sends the
 * cancelled tickets through canceledOrder. SendDataToPostgree, SendOrderToPostgree and
 * canceledOrder each probe the network first and do nothing when offline, and each marks a record
 * synchronised locally only after its rows went out.
 */
package com.telvozo.postgresql.db;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.StringUtils;
import com.telvozo.postgresql.dao.AnnulationDao;
import com.telvozo.postgresql.dao.CashierDao;
import com.telvozo.postgresql.dao.CategoryDao;
import com.telvozo.postgresql.dao.OptionCategoryDao;
import com.telvozo.postgresql.dao.OptionDao;
import com.telvozo.postgresql.dao.OrderDao;
import com.telvozo.postgresql.dao.OrderItemDao;
import com.telvozo.postgresql.dao.PaymentDao;
import com.telvozo.postgresql.model.Annulation;
import com.telvozo.postgresql.model.Cashier;
import com.telvozo.postgresql.model.Category;
import com.telvozo.postgresql.model.Option;
import com.telvozo.postgresql.model.OptionCategory;
import com.telvozo.postgresql.model.Order;
import com.telvozo.postgresql.model.OrderItem;
import com.telvozo.postgresql.model.Payment;

import fr.brivevio.norm.beans.GrandTotalPeriode;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PostgreManager {
    /**
     * Built during field initialisation, before the constructor body runs, so the constructor can
     * print it and call connect_to_db on it straight away.
     */
    private DbConnection dbConnection = new DbConnection();
    /**
     * Filled on the first call to getInstance and handed out unchanged after that.
     */
    private static PostgreManager m_instance = null;
    /**
     * Opened once in the constructor and read directly by insert_ZToTable; the DAOs below are
     * created without it.
     */
    private Connection conn;
    /**
     * Loaded in the constructor; when its SIRET is present and non-empty it feeds the siret field,
     * and SendDataToPostgree reads it again for each closure.
     */
    MarqueNFC marqueNF;
    /**
     * Read from dlItems in the constructor; it stays null when dlItems is null or the lookup
     * throws, and canceledOrder then sends nothing.
     */
    String keenio;

    /**
     * doSynchronizePostgreData sends only while this is false; SendOrderToPostgree sets it back to
     * false after every ticket it handles.
     */
    private boolean is_Postgresynchronized = false;
    /**
     * Compared with a ticket's ordered-from value in getSourceOrder to separate tickets taken on
     * site from remote ones.
     */
    private final String INSIDE="inside";
    /**
     * For on-site tickets, this mode selects the till sources; any other mode gives the kiosk card
     * source.
     */
    private final String MODE_CAISSE="Caisse";
    /**
     * The SOURCE values are what getSourceOrder returns; SOURCE_BORNE, SOURCE_WEB and
     * SOURCE_UBEREAT also serve as the sent-from values it matches on.
     */
    private final String SOURCE_CAISSE="caisse";
    private final String SOURCE_UBEREAT="Uber Eats";
    private final String SOURCE_BORNE_CB="borne cb";
    private final String SOURCE_BORNE="borne";
    private final String SOURCE_ONLINE="online";
    private final String SOURCE_WEB="web";

    public static final String AT_SPOT = "Sur Place";
    public static final String TAKE_AWAY = "A Emporter";
    public static final String DELIVERY = "En Livraison";
    public static final String DELIVERO = "Delivero";
    public static final String UBEREATS = "Uber Eats";
    public static final String JUSTEAT = "Just Eat";

    /**
     * Set in the constructor from marqueNF; SendDataToPostgree declares its own local siret and
     * passes that one instead.
     */
    String siret;
    String points;
    private OrderDao orderDao;
    /**
     * Turns each closure timestamp into text for its insert.
     */
    private final SimpleDateFormat dateFormatter = DateUtils.formatterDayMonthYear;
    /**
     * dlSales and dlItems are both taken from AppLocal in the constructor; dlItems may be null
     * then and can be filled later through setDlItems.
     */
    private DataLogicSales dlSales ;
    private DataLogicItems dlItems;

    /**
     * One DAO per remote table; each add call receives one model object built by the send methods.
     */
    private CashierDao cashierDao;
    private AnnulationDao annulationDao;
    private PaymentDao paymentDao;
    private OrderItemDao orderItemDao;
    private CategoryDao categoryDao ;
    private OptionDao optionDao;
    private OptionCategoryDao categoryOptionDao;

    /**
     * Steps run in a fixed order: connect, load the brand record, read the keenio id, then create
     * the DAOs. A BasicException from fetchOrStore leaves the constructor, so getInstance stores
     * no instance.
     */
    public PostgreManager() throws BasicException {

        System.out.println("++++++++++++ dbConnection value "+ dbConnection);
        // connect to db
        // The password is the setting postgresql.password.
        conn = dbConnection.connect_to_db("procaisse", "procaisse", System.getProperty("postgresql.password", "<POSTGRE_PASSWORD>"));
        System.out.println("++++++++++++ dbConnection.connect_to_db "+ conn);

        // fetchOrStore receives AppLocal.dlSales before the dlSales field is assigned from the
        // same source further down.
        marqueNF=MarqueNFC.fetchOrStore(AppLocal.dlSales);
        // Checking for empty as well as null means siret stays null, rather than holding an empty
        // string, when no SIRET is recorded.
        if(marqueNF!=null && marqueNF.getSiret()!=null && !marqueNF.getSiret().isEmpty()){
            siret=marqueNF.getSiret();
        }

        dlItems = AppLocal.dlItems;
        // When dlItems is absent, keenio stays null, and every row built later carries a null
        // keenio id.
        if(dlItems!=null){
            try {
                keenio = dlItems.getUserKeenIo();
            } catch (BasicException ex) {
                // A failed keenio lookup is only logged, so construction goes on with keenio left
                // null.
                Logger.getLogger(PostgreManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        dlSales =AppLocal.dlSales;

        // The DAOs are created last and take no arguments, so none of them is given the connection
        // opened above.
        orderDao = new OrderDao();
        cashierDao = new CashierDao();
        annulationDao = new AnnulationDao();
        paymentDao=new PaymentDao();
        orderItemDao = new OrderItemDao();
        categoryDao = new CategoryDao();
        optionDao = new OptionDao();
        categoryOptionDao = new OptionCategoryDao();
    }
    /**
     * The first call builds the manager, which opens the connection; later calls return the same
     * object. If the constructor throws, m_instance stays null and the next call tries again.
     */
    public static PostgreManager getInstance() throws BasicException {
        if (m_instance == null) {
            m_instance = new PostgreManager();
        }
        return m_instance;
    }
    /**
     * Inserts one closure row into the named table. Every value, the table name included, is
     * placed into the SQL text by String.format, and all values except the table name go inside
     * quotes, so the database converts them to the column types. A null argument such as siret or
     * keenio becomes the four letters null inside quotes, not SQL NULL.
     */
    public void insert_ZToTable(String table_name, String id, String typePeriode, String displayTypePeriode, String cumul, String cumulPerpetual,
                                String tva0, String tva5, String tva10, String tva20, String Tva_7_7,
                                String tva_2_1, String tva_2_5, String tva_8_5, String timestampGDH, String siret, String franchise_id, String keenio, String cash_total, String cb_total, String tr_total, String debit_total, String credit_employee_total, String loyalty_card, String cashdro_total, String virement_total, String cheque_total, String avoir_encaisse_total, String avoir_decaisse_total, String tva5_5__ht, String tva_10_ht, String tva_20_ht, String tva_7_7_ht, String tva_2_5_ht, String tva_2_1_ht, String tva_8_5_ht, String twint_total) throws SQLException {
        System.out.println("conn is ++++++++++++++++++  "+conn);
        // With no connection this throws without inserting, so the closure stays unsynchronised.
        if(conn!=null){
            // There are thirty-six columns and thirty-six quoted placeholders after the table
            // name, so adding a column means adding it at the same position in the column list,
            // the values list and the argument list.
            String query = String.format("insert into %s(id,typePeriode,displayTypePeriode ,cumul,cumulPerpetual,tva0,tva5, tva10,tva20,tva_7_7," +
                    "tva_2_1,tva_2_5 ,tva_8_5,timestampGDH,siret,franchise_id,keenio,cash_total,cb_total,tr_total,debit_total,credit_employee_total," +
                    "loyalty_card,cashdro_total,virement_total,cheque_total,avoir_encaisse_total,avoir_decaisse_total," +
                    "tva5_5__ht,tva_10_ht,tva_20_ht,tva_7_7_ht,tva_2_5_ht,tva_2_1_ht,tva_8_5_ht,twint_total)" +
                    " values('%s','%s','%s','%s','%s','%s','%s'," +
                    "'%s','%s','%s','%s','%s','%s'," +
                    "'%s','%s','%s','%s','%s','%s','%s','%s','%s'," +
                    "'%s','%s','%s','%s','%s','%s'," +
                    "'%s','%s','%s','%s','%s','%s','%s','%s');",
                    table_name,id,typePeriode,displayTypePeriode,cumul,cumulPerpetual,
                    tva0,tva5, tva10,tva20,Tva_7_7,
                    tva_2_1,tva_2_5,tva_8_5,timestampGDH,siret,franchise_id,keenio,
                    cash_total, cb_total, tr_total, debit_total, credit_employee_total,
                    loyalty_card,cashdro_total,virement_total,cheque_total,avoir_encaisse_total,avoir_decaisse_total,
                    tva5_5__ht,tva_10_ht,tva_20_ht,tva_7_7_ht,tva_2_5_ht,tva_2_1_ht,tva_8_5_ht,twint_total);
            // try-with-resources closes the statement even when the insert fails. The SQLException
            // then reaches SendDataToPostgree, which leaves that closure unmarked.
            try (Statement statement = conn.createStatement()) {
                statement.executeUpdate(query);
            }
            System.out.println(" +++++++++++ Id"+id);
            System.out.println("Row Inserted");
        } else {
            throw new SQLException("No connection to the PostgreSQL database");
        }
    }

    /**
     * The probe is a TCP connect to PostgreUtils.HOST_NETWORK_PROBE and PORT_NETWORK_PROBE
     * (www.google.com and 80 unless set) with a 5000 ms timeout. Any exception, including a
     * timeout or unresolved host, counts as offline.
     */
    public boolean isNetworkConnected() {
        return isNetworkConnected(PostgreUtils.HOST_NETWORK_PROBE, PostgreUtils.PORT_NETWORK_PROBE, 5000);
    }
    /**
     * Opens a plain socket and closes it again, so success only means a TCP handshake finished
     * within the timeout, not that the database answers. A null port or timeout fails on unboxing
     * inside the try and also yields false.
     */
    public static boolean isNetworkConnected(String host, Integer port, Integer timeOutInMilliSec) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), timeOutInMilliSec);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /***
     * inject dlItems only if absent
     */
    public void setDlItems(DataLogicItems dlItems) {
        // Once a data layer is held, later calls are ignored. Passing null while none is held
        // leaves the field null.
        if (this.dlItems == null)
            this.dlItems = dlItems;
    }

    /**
     * Loads the closures matching the filter from the local store, inserts each one into tablename
     * and then marks it synchronised locally. The catch wraps the whole loop, so a failed insert
     * leaves that closure and all later ones pending until another call. A null dlItems throws
     * inside the try and is only logged.
     */
    public void SendDataToPostgree(String type_filter_cloture, String tablename) {

        System.out.println("+++++++++++++++++++++++++++++++++++++ SendDataToPostgree type " + type_filter_cloture);
        // This local hides the siret field; it stays null unless marqueNF holds a non-empty SIRET,
        // and a null is sent as the text null.
        String siret = null;
        System.out.println("+++++++++++++ Send Z " + type_filter_cloture +
                "Table " + tablename);
        if (isNetworkConnected()) {
            try {

                // An empty or null list simply skips the loop, so nothing is inserted or marked.
                List<GrandTotalPeriode> cloturesData = dlItems.loadGrandTotalPeriod(type_filter_cloture);
                if (cloturesData != null && cloturesData.size() > 0) {
                    for (GrandTotalPeriode cloture : cloturesData) {

                        String id = cloture.getId();
                        // The typePeriode column gets the display form of the period type, while
                        // displayTypePeriode gets the period name.
                        String typePeriode = cloture.displayTypePeriode();
                        String displayTypePeriode = cloture.displayPeriodeName();
                        // Numeric totals go through String.valueOf, so a double such as 12.5
                        // travels as the text 12.5 and is converted by the database.
                        String cumul = String.valueOf(cloture.getCumul());
                        String cumulPerpetual = String.valueOf(cloture.getCumulPerpetual());
                        String tva0 = String.valueOf(cloture.getTva0());
                        String tva5 = String.valueOf(cloture.getTva5());
                        String tva10 = String.valueOf(cloture.getTva10());
                        String tva20 = String.valueOf(cloture.getTva20());
                        String tva_7_7 = String.valueOf(cloture.getTva_7_7());
                        String tva_2_5 = String.valueOf(cloture.getTva_2_5());
                        String tva_2_1 = String.valueOf(cloture.getTva_2_1());
                        String tva_8_5 = String.valueOf(cloture.getTva_8_5());
                        String timestampGDH = dateFormatter.format(cloture.getTimestampGDH());

                        String cash_total = String.valueOf(cloture.getCash_total());
                        String cb_total = String.valueOf(cloture.getCb_total());
                        String tr_total = String.valueOf(cloture.getTr_total());
                        String debit_total = String.valueOf(cloture.getDebit_total());
                        String credit_employee_total = String.valueOf(cloture.getCredit_employee_total());
                        String loyalty_card = String.valueOf(cloture.getLoyalty_card());
                        String cashdro_total = String.valueOf(cloture.getCashdro_total());
                        String virement_total = String.valueOf(cloture.getVirement_total());
                        String cheque_total = String.valueOf(cloture.getCheque_total());
                        String avoir_encaisse_total = String.valueOf(cloture.getAvoir_encaisse_total());
                        String avoir_decaisse_total = String.valueOf(cloture.getAvoir_decaisse_total());
                        String tva5_5__ht = String.valueOf(cloture.getTva_5_5_ht());
                        String tva_10_ht = String.valueOf(cloture.getTva_10_ht());
                        String tva_20_ht = String.valueOf(cloture.getTva_20_ht());
                        String tva_7_7_ht = String.valueOf(cloture.getTva_7_7_ht());
                        String tva_2_5_ht = String.valueOf(cloture.getTva_2_5_ht());
                        String tva_2_1_ht = String.valueOf(cloture.getTva_2_1_ht());
                        String tva_8_5_ht = String.valueOf(cloture.getTva_8_5_ht());
                        String twint_total = String.valueOf(cloture.getTwint_total());

                        // Every closure row carries the franchise id held in AppLocal at the time
                        // of sending.
                        String franchise_id = AppLocal.FRANCHISE_ID;
                        if (marqueNF != null && marqueNF.getSiret() != null && !marqueNF.getSiret().isEmpty()) {
                            siret = marqueNF.getSiret();
                        }

                        insert_ZToTable(tablename, id, typePeriode, displayTypePeriode, cumul,
                                cumulPerpetual, tva0, tva5, tva10, tva20, tva_7_7, tva_2_1,
                                tva_2_5, tva_8_5, timestampGDH, siret, franchise_id, keenio,
                                cash_total, cb_total, tr_total, debit_total, credit_employee_total,
                                loyalty_card, cashdro_total, virement_total, cheque_total,
                                avoir_encaisse_total, avoir_decaisse_total, tva5_5__ht,
                                tva_10_ht, tva_20_ht, tva_7_7_ht, tva_2_5_ht,
                                tva_2_1_ht, tva_8_5_ht, twint_total);
                        // The in-memory flag and the local store are both updated. If the store
                        // call throws after a successful insert, the remote row already exists but
                        // the closure stays pending.
                        cloture.setIsSynchronized(Boolean.TRUE);
                        dlItems.updateIsSynchronisedCloture(cloture.getId());
                    }

                }
            } catch (Exception ex) {
                LogToFile.log(LogToFile.LEVEL_SEVERE, null, ex);
            }
        }
    }

    /*
     * sends the order, cashier, payments, items, categories and options
     * of the ticket to the PostgreSQL database
     * */
    public void SendOrderToPostgree(TicketInfo ticket) throws BasicException {

        // Rows go out in a fixed order: the order, the cashier, each payment, then for each line
        // its option and option-category rows followed by the item, and finally one row per
        // category. An exception after the first insert stops the rest, and the ticket is not
        // marked synchronised.
        System.out.println("+++++++++++++++++++++++++++++ SendOrderToPostgree()");
        System.out.println("SendOrderToPostgree : " + ticket.getId());

        // These reads happen before the try. Null getM_dDate or getUser throws a
        // NullPointerException to the caller, before any row is written. Without a paid date,
        // the ticket date stands for it.
        long licenceid = AppLocal.getLicenceId();
        String type = ticket.getType();
        String user_id = ticket.getUser().getId();
        String user_name = ticket.getUser().getName();
        String source_order = ticket.getOrdered_from();
        String label_discount = ticket.getLabel_discount();
        String type_discount = ticket.getTypeDiscount();
        // The sent_from label is derived by getSourceOrder, while source_order keeps the ticket's
        // raw ordered-from value.
        String sent_from = getSourceOrder(ticket);
        Timestamp paid_at = new Timestamp(ticket.getDatePaid() != null ? ticket.getDatePaid().getTime() : ticket.getM_dDate().getTime());
        Timestamp timestamp = new Timestamp(ticket.getM_dDate().getTime());
        String order_id = ticket.getId();
        // When offline nothing is sent and the ticket stays unmarked; the flag at the end is still
        // reset.
        if (isNetworkConnected()) {
            try {

                Order order = new Order();
                order.setType(type);
                order.setDiscount(ticket.getDiscount());
                order.setKeenio_user_id(keenio);
                order.setLabel_discount(label_discount);
                order.setOrder_id(order_id);
                order.setTimestamp(timestamp);
                // The licence id is read from AppLocal again here and for most later rows, while
                // the cashier row uses licenceid, read once at the top.
                order.setProcaisse_licence_id(AppLocal.getLicenceId());
                order.setPaid_at(paid_at);
                order.setReal_total(ticket.getRealTotal());
                order.setSource_order(source_order);
                order.setSent_from(sent_from);
                order.setTotal(ticket.getTotal());
                order.setType_discount(type_discount);
                order.setUser_id(user_id);
                order.setUser_name(user_name);
                order.fillKeysIfNull();
                orderDao.addInfoorder(order);

                Cashier cashier = new Cashier();

                cashier.setKeenio_user_id(keenio);
                cashier.setName(ticket.getUser().getName());
                cashier.setOrder_id(order_id);
                cashier.setOrder_type(type);
                cashier.setPaid_at(paid_at);
                cashier.setProcaisse_licence_id(licenceid);
                cashier.setTimestamp(timestamp);
                cashier.setTotal(ticket.getTotal());
                cashier.setUser_id(user_id);
                cashier.pushOrderTypeAttributes(type);
                cashier.fillKeysIfNull();
                cashierDao .addInfoCashier(cashier);

                // One row per payment, each carrying the payment total and name with the same
                // order keys as the order row.
                for (PaymentInfo p : ticket.getPayments()) {
                    Payment payment = new Payment();
                    payment.setAmount(p.getTotal());
                    payment.setKeenio_user_id(keenio);
                    payment.setOrder_id(order_id);
                    payment.setOrder_type(type);
                    // Gives the same value as paid_at, worked out again from the ticket.
                    payment.setPaid_at(new Timestamp(
                            ticket.getDatePaid() != null ? ticket.getDatePaid().getTime() : ticket.getM_dDate().getTime()));
                    payment.setProcaisse_licence_id(AppLocal.getLicenceId());
                    payment.setTimestamp(timestamp);
                    payment.setSource_order(source_order);
                    payment.setName(p.getName());
                    payment.fillKeysIfNull();
                    paymentDao .addInfoPayment(payment);
                }

                // Collects one Category per category id across all lines; these rows are written
                // only after every line has been processed.
                Map<Integer, Object> categories_products = new HashMap<Integer, Object>();
                for (TicketLineInfo line : ticket.getLines()) {
                    // One token per line, shared by the item row and all of its option rows so
                    // they can be matched with each other.
                    final String itemToken = StringUtils.uuidTimestamp();
                    OrderItem item = new OrderItem();
                    item.setOrder_id(order_id);
                    item.setOrder_type(type);
                    item.setTimestamp(timestamp);
                    item.setPaid_at(paid_at);
                    item.setItem_id(line.getProductID());
                    item.setName(line.getNameProduct());
                    item.setQuantity(line.getMultiply());
                    item.setPrice(line.getPriceProduct());
                    item.setPrice_amount(line.getValueProduct());
                    item.setHt_amount(line.getHtAmount());
                    item.setTtc_amount(line.getPriceAfterDiscount());
                    item.setTax_rate(line.getTaxRate());
                    item.setTax_amount(line.getTax());
                    item.setMenu(line.isMenu());
                    item.setDiscount(line.getValueDiscount());
                    item.setLabel_discount(line.getLabelDiscount());
                    item.setType_discount(line.getType_discount());
                    item.setProcaisse_licence_id(AppLocal.getLicenceId());
                    item.setKeenio_user_id(keenio);
                    item.setItem_uuid(itemToken);
                    item.fillKeysIfNull();

                    Map<String, Object> item_info = null;

                    // A failed item lookup is only logged and item_info stays null, so the line
                    // falls back to category 0 with an empty name. When dlItems is null, price_buy
                    // is never set here.
                    try {
                        if (dlItems != null) {
                            item_info = dlItems.getItemInfoById(line.getProductID());
                            if(item_info != null && item_info.containsKey("price_buy")){
                                // The cast expects a Double; any other type throws, the inner
                                // catch logs it, and item_info stays set, so the category data is
                                // still used.
                                item.setPrice_buy((Double) item_info.get("price_buy"));
                                System.out.println("+++++++++++++ Price_Buy :"+item_info.get("price_buy"));
                            }else{
                                item.setPrice_buy(0.0);
                            }
                        }
                    }catch (Exception ex){
                        LogToFile.log(LogToFile.LEVEL_SEVERE, ex.getMessage(), ex);
                    }

                    Category category = new Category();

                    if (item_info != null && item_info.containsKey("category_name")){
                        String category_name = item_info.get("category_name").toString();
                        item.setCategory_name(category_name);
                        category.setCategory_name(category_name);
                    }else
                        item.setCategory_name("");
                    if (item_info != null && item_info.containsKey("category_id")){
                        // The cast expects an Integer. This step sits outside the inner try, so a
                        // different type stops the whole ticket through the outer catch.
                        int category_id =(Integer) item_info.get("category_id");
                        item.setCategory_id(category_id);
                        category.setCategory_id(category_id);
                    }else
                        item.setCategory_id(0);

                    category.setOrder_id(order_id);
                    category.setOrder_type(type);
                    category.setTimestamp(timestamp);
                    category.setPaid_at(paid_at);
                    category.setQuantity(line.getMultiply());
                    category.setAmount(line.getPriceAfterDiscount());
                    category.setProcaisse_licence_id(AppLocal.getLicenceId());
                    category.setKeenio_user_id(keenio);
                    category.fillKeysIfNull();
                    // Lines are grouped by category id, so the category rows hold one entry per
                    // category for the ticket. Lines with no category info fall under id 0. A
                    // repeat id adds to the stored Category's quantity and amount. For example,
                    // two lines in category 5 with multiply 2 and 1 and after-discount amounts 7.0
                    // and 3.5 give one entry with quantity 3.0 and amount 10.5.
                    Integer k = category.getCategory_id();
                    if(categories_products.containsKey(k)){
                        Category old = (Category) categories_products.get(k);
                        old.setQuantity(old.getQuantity() + line.getMultiply());
                        old.setAmount(old.getAmount() + line.getPriceAfterDiscount());
                        categories_products.replace(k,old);
                    }else {
                        categories_products.put(category.getCategory_id(),category);
                    }
                    // Each supplement of the line becomes an option row, plus an option-category
                    // row when its category is known.
                    for (OptionItemOrder opt : line.getListSupplements()) {
                        Option option = new Option();
                        Map<String, Object> option_info  = null;
                        try {
                            if (dlItems != null && option_info == null ) {
                                option_info = dlItems.getOptionInfoById(opt.getSupplement());
                            }
                        }catch (Exception ex){
                            LogToFile.log(LogToFile.LEVEL_SEVERE, ex.getMessage(), ex);
                        }
                        option.setItem_uuid(itemToken);
                        option.setKeenio_user_id(keenio);
                        option.setProcaisse_licence_id(AppLocal.getLicenceId());
                        option.setOrder_id(order_id);
                        option.setOrder_type(type);
                        option.setTimestamp(timestamp);
                        // Falls back to the ticket timestamp when there is no paid date, which
                        // gives the same value as paid_at.
                        option.setPaid_at(ticket.getDatePaid() != null ? paid_at : timestamp);
                        option.setItem_id(line.getProductID());
                        option.setOption_id(opt.getSupplement());
                        option.setName(opt.getNameSupplement());
                        option.setQuantity(opt.getNumberOption());
                        // The unit price is spread over the paid units only. A price of 3.0 for 3
                        // options with 1 free gives 1.5 per unit; with no paid unit it is 0.
                        option.setPrice(opt.getNumberOption() > opt.getNumber_free() ? opt.getPrice() / (opt.getNumberOption()-opt.getNumber_free()) : 0.0);
                        // amount is the option price for one unit of the line; amount_total and
                        // quantity_total scale by the line multiply, so a price of 2.0 with a
                        // multiply of 3 gives 6.0.
                        option.setAmount(opt.getPrice());
                        option.setAmount_total(opt.getPrice() * line.getMultiply());
                        option.setIs_ingredient(false);
                        // These defaults are replaced further down when the lookup gives both
                        // category fields.
                        option.setOption_category_id(0);
                        option.setOption_category_name("");
                        option.setQuantity_total(opt.getNumberOption() * line.getMultiply());
                        option.fillKeysIfNull();
                        // The option row is written only when the lookup returned data, so a
                        // missing dlItems or a failed lookup drops the option row.
                        if (option_info != null) {
                            // An option-category row needs both keys; otherwise the option is
                            // still sent, with category 0 and an empty name.
                            if (option_info.containsKey("category_id") && option_info.containsKey("category_name")) {
                                int option_category_id = (Integer) option_info.get("category_id");
                                String option_category_name = (String) option_info.get("category_name");

                                OptionCategory option_categoey = new OptionCategory();
                                option_categoey.setKeenio_user_id(keenio);
                                option_categoey.setProcaisse_licence_id(AppLocal.getLicenceId());
                                option_categoey.setOrder_id(order_id);
                                option_categoey.setOrder_type(type);
                                option_categoey.setTimestamp(timestamp);
                                option_categoey.setPaid_at(ticket.getDatePaid() != null ? paid_at : timestamp);
                                option_categoey.setCategory_name(option_category_name);
                                option_categoey.setCategory_id(option_category_id);
                                // Quantity and amount are scaled by the line multiply, as for the
                                // option totals above.
                                option_categoey.setQuantity(opt.getNumberOption() * line.getMultiply());
                                option_categoey.setAmount(opt.getPrice() * line.getMultiply());
                                option_categoey.fillKeysIfNull();

                                option.setOption_category_id(option_category_id);
                                option.setOption_category_name(option_category_name);

                                // Unlike item categories, option categories are not grouped, so
                                // two options in one category produce two rows.
                                categoryOptionDao.addOptionCategorInfo(option_categoey);
                            }
                            optionDao.addInfoption(option);
                        }
                    }
                    // The item row goes out after its options, so an option insert that throws
                    // also drops this item and every later row.
                    orderItemDao.addInfOrderItem(item);
                }

                // Category rows follow HashMap iteration order, not the order of the lines.
                for (Map.Entry<Integer,Object> entry : categories_products.entrySet()) {
                    categoryDao.addInfoCategory((Category) entry.getValue());
                }


                System.out.println("+++++++++++++++ synchro ticket");
                // Reached only when every insert above succeeded; if dlItems is null this throws
                // after all the rows are written, and the ticket stays unmarked.
                dlItems.setPostgreTicketSynchronized(ticket.getId(), true);

            } catch (Exception ex) {
                LogToFile.log(LogToFile.LEVEL_SEVERE, ex.getMessage(), ex);
            }

        }
        // Reset whether or not the send worked and whether or not the network was up.
        is_Postgresynchronized = false;
    }

    /**
     * Maps where a ticket came from to the source label stored with its order. On-site tickets
     * give Drive or the till source in till mode, and the kiosk card source in any other mode.
     * Remote tickets map their sent-from value, with web becoming online. Any other value,
     * including null, gives an empty string.
     */
    private String getSourceOrder(TicketInfo ticket) {
        if(ticket.getOrdered_from() != null && ticket.getOrdered_from().equals(INSIDE) ){
            if(AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals(MODE_CAISSE)){
                // The type is matched without regard to case, but the label returned is always
                // Drive.
                if(ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive")){
                    return  "Drive";
                }
                else
                    return  SOURCE_CAISSE;
            }
            else
                return  SOURCE_BORNE_CB;
        }else{
            if(ticket.getSent_from() != null){
                // A switch on a String matches with equals, so case matters, and unmatched values
                // fall through to the empty result below.
                switch (ticket.getSent_from()){
                    case SOURCE_BORNE:
                        return SOURCE_BORNE;
                    case SOURCE_WEB:
                        return SOURCE_ONLINE;
                    case SOURCE_UBEREAT:
                        return SOURCE_UBEREAT;
                }
            }
        }
        return  "";
    }


    /**
     * This sends one cancellation row and marks the ticket synchronised. Nothing happens without a
     * keenio id, with licence id -1, or when offline, so the ticket stays pending for the next
     * pass. Without a paid date, the ticket date stands for it.
     */
    public void canceledOrder(TicketInfo ticket) {

        System.out.println("canceledOrder : " + ticket.getId());
        System.out.println("+++++++ ticket.getTotalOrder() : "+ticket.getTotalOrder());
        // The whole send sits inside one try, so a null ticket date or a failed insert is only
        // logged and the ticket is not marked.
        try {
            long licenceId = AppLocal.getLicenceId();
            if( keenio!= null && licenceId!= -1 && isNetworkConnected()){

                // Without a ticket date this throws before any row is built, and the catch below
                // logs it.
                long timestamp = ticket.getM_dDate().getTime();
                long paid_at  = ticket.getDatePaid() != null ? ticket.getDatePaid().getTime() : timestamp;

                Annulation annulation = new Annulation();

                annulation.setAmount(ticket.getTotalOrder());
                annulation.setKeenio_user_id(keenio);
                annulation.setOrder_id(ticket.getId());
                annulation.setOrder_type(ticket.getType());
                annulation.setPaid_at(new Timestamp(paid_at));
                annulation.setProcaisse_licence_id(licenceId);
                annulation.setTimestamp(new Timestamp(timestamp));
                annulation.fillKeysIfNull();
                annulationDao.addInfoAnnulation(annulation);

                System.out.println("+++++++++++++++ synchro Canceled ticket");
                // Marked only after the insert has returned without an exception.
                dlItems.setCancledTicketSynchronized(ticket.getId(), true);
            }
        } catch (Exception ex) {
            LogToFile.log(LogToFile.LEVEL_SEVERE, null, ex);
        }
    }

    // sends the pending orders, then the canceled tickets
    public void doSynchronizePostgreData(){

        // Runs one full sync pass: first the pending orders, then the cancelled tickets.
        System.out.println("++++++++++++++++++++++++++ doSynchronizePostgreData()");
        try {
            // Without dlItems the pass does nothing, rather than failing.
            if (dlItems != null && isNetworkConnected()) {
                // The ids are fetched before the flag check, so they are loaded even when the pass
                // then sends nothing.
                List mListIds = dlItems.loadPostgreOrderIdsNotSynchronized(500);

                // While the flag is set, neither the orders nor the cancellations are sent in this
                // pass.
                if (!is_Postgresynchronized) {

                    for (Object mListId : mListIds) {
                        String idTicket = (String) mListId;
                        TicketInfo mTicketInfo = dlItems.fetchPostgreTicketNotSynchronized(idTicket, true);
                        // A ticket that can't be rebuilt is skipped and left pending.
                        if (mTicketInfo == null) continue;
                        // SendOrderToPostgree logs failures inside its try, but a missing ticket
                        // date or user throws out of it and ends this pass, so the cancellations
                        // are skipped too.
                        SendOrderToPostgree(mTicketInfo);
                    }
                    // Cancellations are handled only after every pending order has been tried.
                    List<TicketInfo> cancledTicket = dlItems.CancledloadOrder();

                    for (Iterator<TicketInfo> iterator = cancledTicket.iterator(); iterator.hasNext(); ) {
                        TicketInfo next = iterator.next();
                        System.out.println("+++++++++++ cancledTicket : ");
                        // canceledOrder probes the network again for each ticket and logs its own
                        // failures, so one bad ticket doesn't stop the ones after it.
                        canceledOrder(next);
                    }

                }

            }
        } catch (Exception ex) {
            LogToFile.log(LogToFile.LEVEL_SEVERE, null, ex);
        }

    }
}
