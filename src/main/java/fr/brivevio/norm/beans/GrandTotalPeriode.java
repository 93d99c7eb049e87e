/*
 * Holds one closures row. Its id, period code, period date and closure timestamp are fields, and
 * every DOUBLE-typed column goes into a map keyed by column label.
 * DataLogicItems.loadGrandTotalPeriod builds one per unsent closure of a type. The named getters
 * read amounts from that map, and the two display methods turn the code and the date into French
 * text. isSynchronized is only written here, never read.
 */
package fr.brivevio.norm.beans;

import com.telvozo.pos.util.DateUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A Z closure of one period (a day or a month), read from the local store's closures table.
 */
public class GrandTotalPeriode {

    /**
     * Codes stored in type_periode. loadGrandTotalPeriod filters on them, and the display methods
     * map them to labels and date formats.
     */
    public static final String TYPE_JOUR = "J";
    public static final String TYPE_MOIS = "M";

    private final String id;
    private final String typePeriode;
    private final Date periode;
    private final Date timestampGDH;
    private Boolean isSynchronized;
    /**
     * The closure's amounts by their column name.
     */
    private final Map<String, Double> amounts = new HashMap<>();

    /**
     * Reads the current row without moving the cursor. Every column whose reported JDBC type is
     * DOUBLE goes into amounts under its label, so a new DOUBLE column is picked up with no code
     * change. A column reported as any other type, such as DECIMAL, is left out.
     */
    public GrandTotalPeriode(ResultSet rs) throws SQLException {
        id = rs.getString("id");
        typePeriode = rs.getString("type_periode");
        periode = rs.getDate("periode");
        timestampGDH = rs.getTimestamp("timestamp_gdh");
        ResultSetMetaData columns = rs.getMetaData();
        for (int i = 1; i <= columns.getColumnCount(); i++) {
            if (columns.getColumnType(i) == Types.DOUBLE) {
                // getDouble returns 0 for SQL NULL, so a NULL amount is stored as 0.0 rather than
                // left absent.
                amounts.put(columns.getColumnLabel(i), rs.getDouble(i));
            }
        }
    }

    /**
     * "Jour" for a day closure, "Mois" for a month closure, else the stored code.
     */
    public String displayTypePeriode() {
        // Switching on a null code throws NullPointerException. For example, "J" gives "Jour", and
        // an unknown code such as "A" is returned as it is.
        switch (typePeriode) {
            case TYPE_JOUR:
                return "Jour";
            case TYPE_MOIS:
                return "Mois";
            default:
                return typePeriode;
        }
    }

    /**
     * The period as a reader names it: "décembre 2026" for a month, "17/12/2026" for a day.
     */
    public String displayPeriodeName() {
        // The constant comes first, so a null code falls through to the day format instead of
        // throwing. A month period gives the full French month name followed by the four-digit
        // year.
        if (TYPE_MOIS.equals(typePeriode)) {
            return new SimpleDateFormat("MMMM yyyy", Locale.FRENCH).format(periode);
        }
        // Any code other than TYPE_MOIS, including a day code or an unknown one, uses the shared
        // dd/MM/yyyy formatter.
        return DateUtils.formatterDayMonthYear.format(periode);
    }

    public void setIsSynchronized(Boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    public String getId() {
        return id;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    /**
     * Each getter unboxes a map entry. A label missing from amounts, because the column is absent
     * or not DOUBLE-typed, throws NullPointerException, so these names must match the closures
     * columns exactly.
     */
    public double getCumul() { return amounts.get("cumul"); }
    public double getCumulPerpetual() { return amounts.get("cumul_perpetual"); }
    public double getTva0() { return amounts.get("tva0"); }
    public double getTva5() { return amounts.get("tva5"); }
    public double getTva10() { return amounts.get("tva10"); }
    public double getTva20() { return amounts.get("tva20"); }
    public double getTva_7_7() { return amounts.get("tva_7_7"); }
    public double getTva_2_5() { return amounts.get("tva_2_5"); }
    public double getTva_2_1() { return amounts.get("tva_2_1"); }
    public double getTva_8_5() { return amounts.get("tva_8_5"); }
    public double getCash_total() { return amounts.get("cash_total"); }
    public double getCb_total() { return amounts.get("cb_total"); }
    public double getTr_total() { return amounts.get("tr_total"); }
    public double getDebit_total() { return amounts.get("debit_total"); }
    public double getCredit_employee_total() { return amounts.get("credit_employee_total"); }
    public double getLoyalty_card() { return amounts.get("loyalty_card"); }
    public double getCashdro_total() { return amounts.get("cashdro_total"); }
    public double getVirement_total() { return amounts.get("virement_total"); }
    public double getCheque_total() { return amounts.get("cheque_total"); }
    public double getAvoir_encaisse_total() { return amounts.get("avoir_encaisse_total"); }
    public double getAvoir_decaisse_total() { return amounts.get("avoir_decaisse_total"); }
    public double getTva_5_5_ht() { return amounts.get("tva_5_5_ht"); }
    public double getTva_10_ht() { return amounts.get("tva_10_ht"); }
    public double getTva_20_ht() { return amounts.get("tva_20_ht"); }
    public double getTva_7_7_ht() { return amounts.get("tva_7_7_ht"); }
    public double getTva_2_5_ht() { return amounts.get("tva_2_5_ht"); }
    public double getTva_2_1_ht() { return amounts.get("tva_2_1_ht"); }
    public double getTva_8_5_ht() { return amounts.get("tva_8_5_ht"); }
    public double getTwint_total() { return amounts.get("twint_total"); }
}
