/*
 * Converts an Individual into a flat map of snake_case string parameters when constructed, and can
 * copy the same keys back from a JSON object into that Individual. The map is built once in the
 * constructor and kept for getMapped, so later changes to the Individual, including those made by
 * mapResponseIntoIndividual, do not refresh it. The Individual is held by reference, so the
 * setters called here change the caller's object.
 */
package com.mirilia.trips.services;

import com.mirilia.trips.services.entity.Individual;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndividualMapper {
    /**
     * Shared with the caller and may be null, which leaves the map empty.
     */
    protected Individual individual;
    protected DateFormat dateFormat;
    /**
     * Request parameters keyed by the server's field names; only non-null fields appear.
     */
    protected Map<String, String> mappedParams;

    public IndividualMapper(Individual individual) {
        this.individual = individual;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        mappedParams = new HashMap<>();

        // Skipping the copy for null keeps the constructor from throwing NullPointerException, and
        // getMapped then returns an empty map.
        if(individual != null)
             mapIndividualIntoMap();
    }

    /**
     * Each non-null field gets one entry, so a field left null is left out rather than sent as an
     * empty value. contactNumber, id, token and availableCities are not copied.
     */
    protected void mapIndividualIntoMap() {
        if(individual.getPointFromEn() != null)
            mappedParams.put("point_from_en", individual.getPointFromEn());

        if(individual.getPointFromAr() != null)
            mappedParams.put("point_from_ar", individual.getPointFromAr());

        if(individual.getPointToEn() != null)
            mappedParams.put("point_to_en", individual.getPointToEn());

        if(individual.getPointToAr() != null)
            mappedParams.put("point_to_ar", individual.getPointToAr());

        if(individual.getFromDate() != null)
            mappedParams.put("from_date", String.valueOf(individual.getFromDate()));

        if(individual.getToDate() != null)
            mappedParams.put("to_date", String.valueOf(individual.getToDate()));

        if(individual.getFirstDriverNameAr() != null)
            mappedParams.put("first_driver_name_ar", individual.getFirstDriverNameAr());

        if(individual.getFirstDriverNameEn() != null)
            mappedParams.put("first_driver_name_en", individual.getFirstDriverNameEn());

        if(individual.getSecondDriverNameEn() != null)
            mappedParams.put("second_driver_name_en", individual.getSecondDriverNameEn());

        if(individual.getSecondDriverNameAr() != null)
            mappedParams.put("second_driver_name_ar", individual.getSecondDriverNameAr());

        if(individual.getVoucher() != null)
            mappedParams.put("voucher", individual.getVoucher());

        if(individual.getCompanyPrefix() != null)
            mappedParams.put("company_prefix", individual.getCompanyPrefix());

        if(individual.getCarCode() != null)
            mappedParams.put("car_code", individual.getCarCode());

        if(individual.getPassword() != null)
            mappedParams.put("password", individual.getPassword());

    }

    /**
     * Needs a non-null individual. getString throws at the first missing key, so fields are set in
     * order up to that key and the rest keep their old values. For example, without "voucher" the
     * ten fields before it are updated, while voucher, company_prefix, car_code and password are
     * not. The exception is printed and not rethrown, so callers cannot tell a partial update from
     * a full one.
     */
    public void mapResponseIntoIndividual(JSONObject response) {
        try {
            individual.setPointFromEn(response.getString("point_from_en"));
            individual.setPointFromAr(response.getString("point_from_ar"));
            individual.setPointToEn(response.getString("point_to_en"));
            individual.setPointToAr(response.getString("point_to_ar"));
            individual.setFromDate(response.getString("from_date"));
            individual.setToDate(response.getString("to_date"));
            individual.setFirstDriverNameAr(response.getString("first_driver_name_ar"));
            individual.setFirstDriverNameEn(response.getString("first_driver_name_en"));
            individual.setSecondDriverNameEn(response.getString("second_driver_name_en"));
            individual.setSecondDriverNameAr(response.getString("second_driver_name_ar"));
            individual.setVoucher(response.getString("voucher"));
            individual.setCompanyPrefix(response.getString("company_prefix"));
            individual.setCarCode(response.getString("car_code"));
            individual.setPassword(response.getString("password"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Individual getIndividual() {
        return individual;
    }

    public Map<String, String> getMapped() {
        return mappedParams;
    }

}
