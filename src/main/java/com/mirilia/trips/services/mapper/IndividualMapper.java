/*
 * Turns an Individual into a string map keyed by snake_case names, and copies a JSON response's
 * fields back onto that Individual. The map is built once in the constructor, so it shows the
 * object as it was then; mapResponseIntoIndividual changes the object but not the map.
 * getIndividual and getMapped return the instances the mapper holds.
 */
package com.mirilia.trips.services.mapper;

import com.mirilia.trips.services.entity.Individual;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndividualMapper {
    protected Individual individual = null;
    protected DateFormat dateFormat = null;

    /**
     * Filled only by mapIndividualIntoMap; a key is absent when its field was null.
     */
    protected Map<String, String> mappedParams = null;

    public IndividualMapper(Individual individual) {
        this.individual = individual;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.mappedParams = new HashMap<>();

        // A null individual gives an empty map, and mapResponseIntoIndividual would then throw
        // NullPointerException, which its catch does not handle.
        if (individual != null) {
            mapIndividualIntoMap();
        }
    }

    /**
     * Each non-null getter value goes under a fixed key, so callers should check containsKey
     * rather than expect every key; an Individual with only voucher and password set yields
     * voucher, password and id entries.
     */
    protected void mapIndividualIntoMap() {
        if (individual.getPointFromEn() != null) {
            mappedParams.put("point_from_en", individual.getPointFromEn());
        }

        if (individual.getPointFromAr() != null) {
            mappedParams.put("point_from_ar", individual.getPointFromAr());
        }

        if (individual.getPointToEn() != null) {
            mappedParams.put("point_to_en", individual.getPointToEn());
        }

        if (individual.getPointToAr() != null) {
            mappedParams.put("point_to_ar", individual.getPointToAr());
        }

        if (individual.getFromDate() != null) {
            // Dates pass through String.valueOf, so the stored text is whatever the date value's
            // toString gives.
            mappedParams.put("from_date", String.valueOf(individual.getFromDate()));
        }

        if (individual.getToDate() != null) {
            mappedParams.put("to_date", String.valueOf(individual.getToDate()));
        }

        if (individual.getFirstDriverNameAr() != null) {
            mappedParams.put("first_driver_name_ar", individual.getFirstDriverNameAr());
        }

        if (individual.getFirstDriverNameEn() != null) {
            mappedParams.put("first_driver_name_en", individual.getFirstDriverNameEn());
        }

        if (individual.getSecondDriverNameEn() != null) {
            mappedParams.put("second_driver_name_en", individual.getSecondDriverNameEn());
        }

        if (individual.getSecondDriverNameAr() != null) {
            mappedParams.put("second_driver_name_ar", individual.getSecondDriverNameAr());
        }

        if (individual.getVoucher() != null) {
            mappedParams.put("voucher", individual.getVoucher());
        }

        if (individual.getCompanyPrefix() != null) {
            mappedParams.put("company_prefix", individual.getCompanyPrefix());
        }

        if (individual.getCarCode() != null) {
            mappedParams.put("car_code", individual.getCarCode());
        }

        if (individual.getPassword() != null) {
            mappedParams.put("password", individual.getPassword());
        }

        if (String.valueOf(individual.getId()) != null) {
            // String.valueOf never returns null, so the id entry is added for every individual.
            mappedParams.put("id", String.valueOf(individual.getId()));
        }

        if (individual.getToken() != null) {
            mappedParams.put("token", individual.getToken());
        }

        if(individual.getContactNumber() != null) {
            // The contact number goes under the key contact, the same key read back in
            // mapResponseIntoIndividual.
            mappedParams.put("contact", individual.getContactNumber());
        }
    }

    public void mapResponseIntoIndividual(JSONObject jsonObject) {
        // All reads share one try block: getString and getInt throw JSONException on a missing
        // key, so setters before it have applied and later ones are skipped. Without voucher, the
        // points, dates and driver names update while voucher through contact keep their old
        // values.
        try {
            individual.setPointFromEn(jsonObject.getString("point_from_en"));
            individual.setPointFromAr(jsonObject.getString("point_from_ar"));
            individual.setPointToEn(jsonObject.getString("point_to_en"));
            individual.setPointToAr(jsonObject.getString("point_to_ar"));
            individual.setFromDate(jsonObject.getString("from_date"));
            individual.setToDate(jsonObject.getString("to_date"));
            individual.setFirstDriverNameAr(jsonObject.getString("first_driver_name_ar"));
            individual.setFirstDriverNameEn(jsonObject.getString("first_driver_name_en"));
            individual.setSecondDriverNameEn(jsonObject.getString("second_driver_name_en"));
            individual.setSecondDriverNameAr(jsonObject.getString("second_driver_name_ar"));
            individual.setVoucher(jsonObject.getString("voucher"));
            individual.setCompanyPrefix(jsonObject.getString("company_prefix"));
            individual.setCarCode(jsonObject.getString("car_code"));
            individual.setPassword(jsonObject.getString("password"));
            individual.setToken(jsonObject.getString("token"));
            individual.setId(jsonObject.getInt("id"));
            // availableCities must be a JSON array; any other value throws and leaves contact
            // unchanged.
            individual.setAvailableCities(jsonObject.getJSONArray("availableCities"));
            individual.setContactNumber(jsonObject.getString("contact"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Individual getIndividual() {
        return individual;
    }

    public Map<String, String> getMapped() {
        // Returns the held map itself, so a caller's changes are seen by later calls.
        return mappedParams;
    }
}
