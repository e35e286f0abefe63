/*
 * Bundles what a login returns into one serializable object: a surveyor, campaign and
 * configuration plus many lists of brands, forms, routes, shops, items, remarks, events and other
 * reference data. The constructor starts every list empty and creates a default Configuration, so
 * callers can loop over any list without a null check unless a setter later stores null. Getters
 * hand out the live lists, so adding to a returned list changes this object. Setters swap the
 * reference and keep no copy.
 */
package com.norlanex.nestleapp.bo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Writing an instance with Java serialization fails with NotSerializableException if any reachable
 * element, including Surveyor, Campaign, Configuration or a list entry, is not serializable.
 */
public class LoginData implements Serializable {
    /**
     * Kept apart from promotionBrands even though both hold Brand, so the two lists can differ.
     */
    private ArrayList<Brand> brands;
    /**
     * Unlike the lists, this stays null after construction; callers of getSurveyor() must handle
     * null until setSurveyor runs.
     */
    private Surveyor surveyor;
    private ArrayList<Forms> forms;
    private ArrayList<FormFields> formFields;
    private ArrayList<FieldValues> fieldValues;
    private ArrayList<Field> field;
    private ArrayList<CeRoute> ceRoutes;
    private ArrayList<CeShop> ceShops;
    private ArrayList<CeRouteShops> ceRouteShopsList;
    private ArrayList<BrandPromos> brandPromosList;
    private ArrayList<Tvc> tvcsList;
    private ArrayList<Item> items;
    private ArrayList<CampaignItem> campaignItems;
    /**
     * Also left null by the constructor, while configuration gets a default instance.
     */
    private Campaign campaign;
    private Configuration configuration;
    /**
     * One of three separate Remarks lists, alongside locationRemarks and attendanceRemarks; each
     * is filled and read on its own.
     */
    private ArrayList<Remarks> remark;
    private ArrayList<Brand> promotionBrands;
    private ArrayList<Event> eventArrayList;
    private ArrayList<Remarks> locationRemarks;
    private ArrayList<Stwoptions> stwoptions;
    private ArrayList<Bank>banks;
    private ArrayList<Remarks>attendanceRemarks;

    /**
     * Creating every list here means an object that is only partly filled still returns empty
     * lists rather than null from its getters.
     */
    public LoginData() {
        brands = new ArrayList<>();
        forms = new ArrayList<>();
        formFields = new ArrayList<>();
        fieldValues = new ArrayList<>();
        field = new ArrayList<>();
        ceRoutes = new ArrayList<>();
        ceShops = new ArrayList<>();
        ceRouteShopsList = new ArrayList<>();
        brandPromosList = new ArrayList<>();
        tvcsList = new ArrayList<>();
        items = new ArrayList<>();
        campaignItems = new ArrayList<>();
        // A fresh Configuration is created so getConfiguration() is non-null by default, unlike
        // getCampaign().
        configuration = new Configuration();
        remark = new ArrayList<>();
        promotionBrands = new ArrayList<>();
        eventArrayList = new ArrayList<>();
        locationRemarks = new ArrayList<>();
        stwoptions = new ArrayList<>();
        banks = new ArrayList<>();
        attendanceRemarks=new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so a caller's add or clear shows up in this object.
     */
    public ArrayList<BrandPromos> getBrandPromosList() {
        return brandPromosList;
    }

    /**
     * Stores the given reference as is; passing null brings back the null case that the
     * constructor avoids.
     */
    public void setBrandPromosList(ArrayList<BrandPromos> brandPromosList) {
        this.brandPromosList = brandPromosList;
    }

    public ArrayList<CeRouteShops> getCeRouteShopsList() {
        return ceRouteShopsList;
    }

    public void setCeRouteShopsList(ArrayList<CeRouteShops> ceRouteShopsList) {
        this.ceRouteShopsList = ceRouteShopsList;
    }

    public ArrayList<Field> getField() {
        return field;
    }

    public void setField(ArrayList<Field> field) {
        this.field = field;
    }

    public ArrayList<CeRoute> getCeRoutes() {
        return ceRoutes;
    }

    public void setCeRoutes(ArrayList<CeRoute> ceRoutes) {
        this.ceRoutes = ceRoutes;
    }

    public ArrayList<CeShop> getCeShops() {
        return ceShops;
    }

    public void setCeShops(ArrayList<CeShop> ceShops) {
        this.ceShops = ceShops;
    }

    public ArrayList<Brand> getBrands() {
        return brands;
    }

    public void setBrands(ArrayList<Brand> brands) {
        this.brands = brands;
    }

    public Surveyor getSurveyor() {
        return surveyor;
    }

    public void setSurveyor(Surveyor surveyor) {
        this.surveyor = surveyor;
    }

    public ArrayList<Forms> getForms() {
        return forms;
    }

    public void setForms(ArrayList<Forms> forms) {
        this.forms = forms;
    }

    public ArrayList<FormFields> getFormFields() {
        return formFields;
    }

    public void setFormFields(ArrayList<FormFields> formFields) {
        this.formFields = formFields;
    }

    public ArrayList<FieldValues> getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(ArrayList<FieldValues> fieldValues) {
        this.fieldValues = fieldValues;
    }

    public ArrayList<Tvc> getTvcsList() {
        return tvcsList;
    }

    public void setTvcsList(ArrayList<Tvc> tvcsList) {
        this.tvcsList = tvcsList;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public ArrayList<CampaignItem> getCampaignItems() {
        return campaignItems;
    }

    public void setCampaignItems(ArrayList<CampaignItem> campaignItems) {
        this.campaignItems = campaignItems;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public ArrayList<Remarks> getRemark() {
        return remark;
    }

    public void setRemark(ArrayList<Remarks> remark) {
        this.remark = remark;
    }

    public ArrayList<Brand> getPromotionBrands() {
        return promotionBrands;
    }

    public void setPromotionBrands(ArrayList<Brand> promotionBrands) {
        this.promotionBrands = promotionBrands;
    }

    public ArrayList<Event> getEventArrayList() {
        return eventArrayList;
    }

    public void setEventArrayList(ArrayList<Event> eventArrayList) {
        this.eventArrayList = eventArrayList;
    }

    public ArrayList<Remarks> getLocationRemarks() {
        return locationRemarks;
    }

    public void setLocationRemarks(ArrayList<Remarks> locationRemarks) {
        this.locationRemarks = locationRemarks;
    }

    public ArrayList<Stwoptions> getStwoptions() {
        return stwoptions;
    }

    public void setStwoptions(ArrayList<Stwoptions> stwoptions) {
        this.stwoptions = stwoptions;
    }

    public ArrayList<Bank> getBanks() {
        return banks;
    }

    public void setBanks(ArrayList<Bank> banks) {
        this.banks = banks;
    }

    public ArrayList<Remarks> getAttendanceRemarks() {
        return attendanceRemarks;
    }

    public void setAttendanceRemarks(ArrayList<Remarks> attendanceRemarks) {
        this.attendanceRemarks = attendanceRemarks;
    }
}
