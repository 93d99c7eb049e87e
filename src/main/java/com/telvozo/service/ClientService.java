/*
 * Sends the shop's client details to a remote HTTP endpoint as JSON. synchronizeClientInfos builds
 * a Client from licence data and a MarqueNFC, gets the CassandraManager singleton to read a user
 * id, assembles a JSON envelope and hands it to postToServer. postToServer POSTs that JSON and
 * logs transport failures. Nothing is sent when the manager cannot be obtained.
 */
package com.telvozo.service;

import com.telvozo.keen.CassandraManager;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.norm.beans.Client;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientService {
    
    private static final String API_URL = "https://api.pos-vendor.example";
    private static final String URL_CLIENT = API_URL + "/clients";
    
    /**
     * Kept on the instance. If getInstance throws, the value from an earlier call remains, and the
     * null check still passes.
     */
    private CassandraManager m_keenProject;
   
    
    public void synchronizeClientInfos(MarqueNFC marque) throws JSONException{
        JSONObject json = new JSONObject();
        // Appending "" turns the ids into strings. The address joins adresse1, city and country
        // with spaces, so parts A, B and C give "A B C", and a null part appears as "null".
        Client client = new Client(AppLocal.getLicenceId()+""
                ,AppLocal.getActivationId()+""
                ,marque.getCompany()
                ,marque.getAdresse1() + " "+marque.getCity()+" "+marque.getCountry()
                ,marque.getEmail()
                ,marque.getTel()
                ,marque.getSiret()
                , new Date()
                ,marque.getIntraTVA()
                ,marque.getZipCode());
        
        try {
            m_keenProject = CassandraManager.getInstance();
        } catch (Exception ex) {
          LogToFile.log(LogToFile.LEVEL_SEVERE, ex.getMessage() ,ex);
        }
        if (m_keenProject != null)  {
            String user_keen_id  = m_keenProject.readUserInfoInflux();
            Map<String, Object> clientMap = new HashMap<String, Object>();
            clientMap.put("licenceId", client.getLicenceId());
            clientMap.put("activationId", client.getActivationId());
            clientMap.put("company", client.getCompany());
            clientMap.put("adresse", client.getAdresse());
            clientMap.put("email", client.getEmail());
            clientMap.put("tel", client.getTel());
            clientMap.put("siret", client.getSiret());
            clientMap.put("tvaIntra", client.getTvaIntra());
            clientMap.put("zipCode", client.getZipCode());

            // These three entries come from outside the Client: the TeamViewer id, the session
            // token and the user id read above.
            clientMap.put("teamviewerId", LogToFile.getTeamViewerId());
            clientMap.put("token", AppLocal.token);
            clientMap.put("userKeenId", user_keen_id);
            json.put("client", clientMap);

            json.put("appName", "Procaisse");
            json.put("soft", "8.0.39");
            json.put("code",AppVarUtils.generatorDailyCode());
            // toString(1) indents nested JSON by one space per level; the value postToServer
            // returns is not used.
            postToServer(json.toString(1));
        }
        
       
    }
    
    private JSONObject postToServer(String json) throws JSONException {
        OkHttpClient client = new OkHttpClient();
        JSONObject jsn = null;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);

        Request request = new Request.Builder()
                .url(URL_CLIENT)
                .post(requestBody)
                .build();
       
        
        
        // try-with-resources closes the response. OkHttp's execute throws only on transport
        // failure, so HTTP error statuses are just printed, while an IOException is logged and
        // swallowed.
        try (Response response = client.newCall(request).execute()) {
             int httpResponseCode = response.code();
             System.out.println("+++++++++++ httpResponseCode : " + httpResponseCode);
            response.body().string();
          
        } catch (IOException ex) {
          LogToFile.log(LogToFile.LEVEL_SEVERE, null ,ex);
        }
        return jsn;
    }
}
