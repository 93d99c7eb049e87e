package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;

/**
 * The till's company record.
 */
public class MarqueNFC {

    private final String siret;

    public MarqueNFC(String siret) {
        this.siret = siret;
    }

    /**
     * The record held in the local store, or null when it holds none or there is no store.
     */
    public static MarqueNFC fetchOrStore(DataLogicSales dlSales) throws BasicException {
        return dlSales != null ? dlSales.loadMarqueNFC() : null;
    }

    public String getSiret() {
        return siret;
    }
}
