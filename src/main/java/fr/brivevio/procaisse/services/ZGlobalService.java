/*
 * Gathers grand-total periods from the order store and routes them by the till's role. A slave
 * till posts them as one JSON array to the master till over HTTP and passes each to addToZGlobal
 * only after the master answers OK. A master till saves each period through the DAO as a
 * ZGlobalInfo row and then passes it to addToZGlobal. The master can also save periods given as a
 * JSONArray. Query methods build a LIKE-style prefix on the period id to list daily periods of a
 * month or monthly periods of a year.
 */
package fr.brivevio.procaisse.services;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.procaisse.dao.entities.ZGlobalInfo;
import fr.brivevio.procaisse.dao.entities.ZGlobalInfoDTO;
import fr.brivevio.procaisse.dao.impl.ZGlobalInfoDao;

import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZGlobalService {

    /**
     * Shared instance, created on the first call to getInstance and reused afterwards.
     */
    private static ZGlobalService m_instance;

    /**
     * Built once in the constructor and used for every save and query, so all callers share one
     * DAO.
     */
    private ZGlobalInfoDao mZGlobalInfoDao;

    private ZGlobalService() {
        this.mZGlobalInfoDao = new ZGlobalInfoDao();
    }

    public static ZGlobalService getInstance() {
        if (m_instance == null) {
            m_instance = new ZGlobalService();
        }
        return m_instance;
    }

    public List<GrandTotalPeriode> getGrandTotauxPeriod() throws BasicException {
        
        // Delegates to the global order store; the list may be null, which synchronizePeriods and
        // addToZGlobal check before logging or saving.
        return AppLocal.dlOrders.getGrandTotauxPeriod();
    }

    public void synchronizePeriods(List<GrandTotalPeriode> periods, String source_periode) throws BasicException {

        // A null list saves nothing and passes nothing on.
        if (periods != null) {
            for (GrandTotalPeriode grandTotalPeriod : periods) {

    
                ZGlobalInfo mZGlobalInfo = new ZGlobalInfo();
                // Each row combines the period's totals with the caller's source label and the
                // local host name from AppLocal.source_order.
                mZGlobalInfo.setInfos(grandTotalPeriod, source_periode, AppLocal.source_order);
                mZGlobalInfoDao.save(mZGlobalInfo);
                
                // Runs right after the save of the same period, so periods are handled one at a
                // time in list order.
                AppLocal.dlOrders.addToZGlobal(grandTotalPeriod);

            }
        }
    }
    
    /**
     * Unlike the list overload there is no null check, and nothing is passed to addToZGlobal; each
     * object is turned into a row by setInfos and saved.
     */
    public void synchronizePeriods(JSONArray jsonArrayGTP) {
    
        for (int i = 0; i < jsonArrayGTP.length(); i++) { 
        
            JSONObject jsonObjectGTP = jsonArrayGTP.getJSONObject(i);
            
            ZGlobalInfo mZGlobalInfo = new ZGlobalInfo();
            mZGlobalInfo.setInfos(jsonObjectGTP);
            mZGlobalInfoDao.save(mZGlobalInfo);
        }
    }

    /**
     * Sends the periods to the master till; on success they are marked as added to the Z global.
     */
    public void sendPeriods(List<GrandTotalPeriode> periods, String source_periode) {
    
        System.out.println("**************** AppLocal.IP_MASTER ************ "+ AppLocal.IP_MASTER);
        
        // With no master address configured, nothing is sent and no period is passed to
        // addToZGlobal.
        if(AppLocal.IP_MASTER != null && !AppLocal.IP_MASTER.isEmpty()) {
        
            try {

                JSONArray jsonArrayGTP = new JSONArray();

                // All periods go into a single array, so the master receives them in one request.
                for (GrandTotalPeriode mGrandTotalPeriode : periods) {

                    JSONObject jsonObjectGTP = getJSONGTP(mGrandTotalPeriode, source_periode);

                    jsonArrayGTP.put(jsonObjectGTP);
                }

                // Plain HTTP on fixed port 9095 of the configured master address.
                String url = "http://" + AppLocal.IP_MASTER + ":9095/items/sendZGlobal";

                OkHttpClient client = new OkHttpClient();

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArrayGTP.toString());

                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();

                // Try-with-resources closes the response and its body whatever the outcome.
                try (Response response = client.newCall(request).execute()) {

                    // Only status 200 is read; any other code leaves every period unmarked.
                    if (response.code() == 200) {

                        String reponse = response.body().string();
                        JSONObject jsonResponse = new JSONObject(reponse);

                        // The body must be a JSON object whose "error" field equals "OK" ignoring
                        // case, e.g. {"error":"ok"} marks all periods; a missing or null field or
                        // any other value marks none.
                        if (!jsonResponse.isNull("error") && jsonResponse.getString("error").equalsIgnoreCase("OK")) {

                            for (GrandTotalPeriode grandTotalPeriod : periods) {

                                AppLocal.dlOrders.addToZGlobal(grandTotalPeriod);

                            }
                        }
                    }
                }
            
            } catch (Exception ex) {

                // Network errors, unparsable bodies and any other exception are logged and
                // swallowed, so callers never see a failure from this method.
                LogToFile.log(LogToFile.LEVEL_SEVERE, null, ex);
            }
        }
    }
    
    
    /**
     * Field names here must match what the master reads; source_periode and host_name carry the
     * same two values that the list overload of synchronizePeriods stores on the master itself.
     */
    private JSONObject getJSONGTP(GrandTotalPeriode mGrandTotalPeriode, String source_periode) {
    
        JSONObject jsonObjectGTP = new JSONObject();

        jsonObjectGTP.put("id_periode", mGrandTotalPeriode.getId());
        jsonObjectGTP.put("type_periode", mGrandTotalPeriode.getTypePeriode());

        jsonObjectGTP.put("total", mGrandTotalPeriode.getCumul());

        jsonObjectGTP.put("tva_5_5", mGrandTotalPeriode.getTva5());
        jsonObjectGTP.put("tva_10", mGrandTotalPeriode.getTva10());
        jsonObjectGTP.put("tva_20", mGrandTotalPeriode.getTva20());
        jsonObjectGTP.put("tva_0", mGrandTotalPeriode.getTva0());

        jsonObjectGTP.put("tva_7_7", mGrandTotalPeriode.getTva_7_7());
        jsonObjectGTP.put("tva_2_5", mGrandTotalPeriode.getTva_2_5());
        jsonObjectGTP.put("tva_2_1", mGrandTotalPeriode.getTva_2_1());
        jsonObjectGTP.put("tva_8_5", mGrandTotalPeriode.getTva_8_5());

        jsonObjectGTP.put("tva_5_5_ht", mGrandTotalPeriode.getTva_5_5_ht());
        jsonObjectGTP.put("tva_10_ht", mGrandTotalPeriode.getTva_10_ht());
        jsonObjectGTP.put("tva_20_ht", mGrandTotalPeriode.getTva_20_ht());
        jsonObjectGTP.put("tva_0_ht", mGrandTotalPeriode.getTva_0_ht());

        jsonObjectGTP.put("tva_7_7_ht", mGrandTotalPeriode.getTva_7_7_ht());
        jsonObjectGTP.put("tva_2_5_ht", mGrandTotalPeriode.getTva_2_5_ht());
        jsonObjectGTP.put("tva_2_1_ht", mGrandTotalPeriode.getTva_2_1_ht());
        jsonObjectGTP.put("tva_8_5_ht", mGrandTotalPeriode.getTva_8_5_ht());

        jsonObjectGTP.put("cash_total", mGrandTotalPeriode.getCash_total());
        jsonObjectGTP.put("cb_total", mGrandTotalPeriode.getCb_total());
        jsonObjectGTP.put("tr_total", mGrandTotalPeriode.getTr_total());
        jsonObjectGTP.put("debit_total", mGrandTotalPeriode.getDebit_total());
        jsonObjectGTP.put("credit_employee_total", mGrandTotalPeriode.getCredit_employee_total());
        jsonObjectGTP.put("loyalty_card", mGrandTotalPeriode.getLoyalty_card());
        jsonObjectGTP.put("cashdro_total", mGrandTotalPeriode.getCashdro_total());
        jsonObjectGTP.put("cash_glory_total", mGrandTotalPeriode.getCash_glory_total());
        jsonObjectGTP.put("virement_total", mGrandTotalPeriode.getVirement_total());
        jsonObjectGTP.put("cheque_total", mGrandTotalPeriode.getCheque_total());
        jsonObjectGTP.put("avoir_decaisse_total", mGrandTotalPeriode.getAvoir_decaisse_total());
        jsonObjectGTP.put("avoir_encaisse_total", mGrandTotalPeriode.getAvoir_encaisse_total());
        jsonObjectGTP.put("twint_total", mGrandTotalPeriode.getTwint_total());
        jsonObjectGTP.put("cheque_vacances_total", mGrandTotalPeriode.getCheque_vacances_total());

        jsonObjectGTP.put("total_orders_at_spot", mGrandTotalPeriode.getTotal_orders_at_spot());
        jsonObjectGTP.put("total_orders_take_away", mGrandTotalPeriode.getTotal_orders_take_away());
        jsonObjectGTP.put("total_orders_delivery", mGrandTotalPeriode.getTotal_orders_delivery());
        jsonObjectGTP.put("total_orders_uber", mGrandTotalPeriode.getTotal_orders_uber());
        jsonObjectGTP.put("total_orders_delivero", mGrandTotalPeriode.getTotal_orders_delivero());
        jsonObjectGTP.put("total_orders_just_eat", mGrandTotalPeriode.getTotal_orders_just_eat());
        jsonObjectGTP.put("total_orders_drive", mGrandTotalPeriode.getTotal_orders_drive());
        jsonObjectGTP.put("total_orders_smood", mGrandTotalPeriode.getTotal_orders_smood());

        jsonObjectGTP.put("number_orders", mGrandTotalPeriode.getNumber_orders());
        jsonObjectGTP.put("number_cb", mGrandTotalPeriode.getNumber_cb());
        jsonObjectGTP.put("number_tr", mGrandTotalPeriode.getNumber_tr());
        jsonObjectGTP.put("number_products_sold", mGrandTotalPeriode.getNumber_products_sold());

        jsonObjectGTP.put("turnover_canceled", mGrandTotalPeriode.getTurnover_canceled());
        jsonObjectGTP.put("total_discount", mGrandTotalPeriode.getTotal_discount());
        jsonObjectGTP.put("total_discount_lines", mGrandTotalPeriode.getTotal_discount_lines());

        jsonObjectGTP.put("source_periode", source_periode);
        jsonObjectGTP.put("host_name", AppLocal.source_order);
        
        return jsonObjectGTP;
    }

    public List<ZGlobalInfoDTO> getZglobal(int month, int year) {
    
        StringBuilder gtpID = new StringBuilder();

        // prefix pattern on the period id: year, month, then any day
        gtpID.append(year);
        // The pattern is the year digits, then the month as formatted by DateUtils.formatMonth,
        // then "%", so any day of that month matches.
        gtpID.append(DateUtils.formatMonth(String.valueOf(month)));
        gtpID.append("%");

        // The "j" argument restricts the query to daily periods.
        List<ZGlobalInfoDTO> list = mZGlobalInfoDao.getZGlobal(gtpID.toString(), "j");
            
        if(list != null) {
    
            for (ZGlobalInfoDTO zGlobalInfoDTO : list) {
                // The type is overwritten to "j" on every DTO regardless of what the DAO filled
                // in; a null list is returned unchanged.
                zGlobalInfoDTO.setType_periode("j");
            }
        }
        
        return list;
    }
    
    public List<ZGlobalInfoDTO> getZglobal(int year) {
    
        StringBuilder gtpID = new StringBuilder();

        gtpID.append(year);        
        // For example, year 2024 gives the pattern "2024%", matching every period id that starts
        // with that year.
        gtpID.append("%");

        // The "m" argument restricts the query to monthly periods; type_periode is then forced to
        // "m" the same way.
        List<ZGlobalInfoDTO> list = mZGlobalInfoDao.getZGlobal(gtpID.toString(), "m");
            
        if(list != null) {
    
            for (ZGlobalInfoDTO zGlobalInfoDTO : list) {
                zGlobalInfoDTO.setType_periode("m");
            }
        }
        
        return list;
    }
    
    public ZGlobalInfoDTO getZglobal(String id_periode) {
    
     
        // Exact lookup on one period id; whatever the DAO returns, including null, is passed back
        // unchanged.
        ZGlobalInfoDTO result = mZGlobalInfoDao.getZGlobal(id_periode);

        return result;
    }

    /**
     * A slave till sends its periods to the master; the master stores them locally.
     */
    public void addToZGlobal(String source_cloture) {
        
        System.out.println("++++++++ addToZGlobal ***************");
        
        // Role strings are compared ignoring case; a slave only sends its periods to the master
        // and stores nothing locally here.
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Esclave")) {

            try {

                System.out.println("++++++++ start :  addToZGlobal " + new Date());
            
                List<GrandTotalPeriode> periods = getGrandTotauxPeriod();

                if (periods != null) {
                    System.out.println("++++ periods size : " + periods.size());
                }

                // sendPeriods catches its own exceptions, so this catch only sees failures from
                // getGrandTotauxPeriod.
                sendPeriods(periods, source_cloture);
            } catch (BasicException ex) {
                    
                LogToFile.log(LogToFile.LEVEL_SEVERE, ex.getMessage(), ex);
            }
        }

        // A separate check rather than an else: with a null or unrecognised role, neither branch
        // runs and nothing happens.
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")) {

            try {

                System.out.println("++++++++ start : " + new Date());
            
                List<GrandTotalPeriode> periods = getGrandTotauxPeriod();
                // The master stores its own periods directly through the DAO instead of sending
                // them over HTTP.
                synchronizePeriods(periods, source_cloture);
            } catch (BasicException ex) {
                LogToFile.log(LogToFile.LEVEL_SEVERE, ex.getMessage(), ex);
            }
        }
    }
    

}
