/*
 * Models a food-detail response: a status code, a message and one ResultBean holding the food's
 * texts, nutrient amounts, image references and a collection marker, with one ImagesBean per
 * listed image. Every field has a plain getter and setter with no checks, so values come back
 * exactly as they were set. Field names keep their snake_case and spellings such as orther_name. A
 * mapper that binds keys to fields by name, as Gson does without @SerializedName, depends on those
 * exact names, so renaming a field means that key no longer fills it.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

public class FoodDetailBean {

    /**
     * An int that defaults to 0 when unset; the class gives no value a meaning.
     */
    private int status;
    private String message;
    /**
     * Stays null until set, so callers must check getResult before reading any nested field.
     */
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Has only the implicit no-argument constructor, so every int field starts at 0 and every
     * String and List field starts at null.
     */
    public static class ResultBean {

        /**
         * The id is an int while the other id-like fields below are Strings, so ids of different
         * kinds cannot be compared directly.
         */
        private int id;
        private String name;
        private String cat_id;
        private String brief;
        /**
         * Both are kept as plain ints; nothing here reads or limits their values.
         */
        private int display;
        private int display_3;
        /**
         * These ids are single strings, while effect_name further down is a list; the class does
         * not split them or match them to names.
         */
        private String adaptive_disorder_id;
        private String effect_id;
        /**
         * The descriptive texts are free-form strings, returned as stored, with no length or
         * format rule.
         */
        private String food_suggestion;
        private String orther_name;
        private String flavor;
        private String channel_tropism;
        /**
         * Held as text, separate from the numeric nutrient fields below; nothing keeps the two in
         * step.
         */
        private String nutrient_component;
        private int department;
        /**
         * The amounts from protein through zinc are ints, so they hold whole numbers only, and 0
         * means either a zero amount or a field that was never set. No unit is recorded here.
         */
        private int protein;
        private int cholesterol;
        private int retinol;
        private int vitaminC;
        private int vitaminEOE;
        private int sodium;
        private int selenium;
        private int moisture;
        private int fat;
        private int ash;
        private int thiamine;
        /**
         * vitaminE, vitaminEOE, vitaminEAE and vitaminEBYE are four separate fields; none is
         * worked out from another.
         */
        private int vitaminE;
        private int calcium;
        private int magnesium;
        private int copper;
        /**
         * energykcal and energykj are stored separately; setting one leaves the other unchanged,
         * so a caller changing the energy must set both to keep them consistent.
         */
        private int energykcal;
        private int carbohydrate;
        private int totalvitamin;
        private int riboflavin;
        private int vitaminEAE;
        private int phosphorus;
        private int iron;
        private int manganese;
        /**
         * Only setEnergykj changes this value; setEnergykcal never does.
         */
        private int energykj;
        private int insolublefiber;
        private int carotene;
        private int niacin;
        private int vitaminEBYE;
        private int potassium;
        private int zinc;
        /**
         * remark through classic_source are plain text and are returned as stored.
         */
        private String remark;
        private String dietotherapy;
        private String select_skills;
        private String storage_environment;
        private String supplier_id;
        /**
         * Both times are kept as strings; no date format is parsed or checked here.
         */
        private String add_time;
        private String edit_time;
        private String classic_source;
        private String ingredient_code;
        /**
         * Unlike the other minerals, iodine is a String, as are gi and gl declared further down,
         * so these can hold non-numeric text and must be parsed before any arithmetic.
         */
        private String iodine;
        /**
         * This top-level image URL is separate from the images list, where each ImagesBean carries
         * its own image_url.
         */
        private String image_url;
        /**
         * The lists stay null until set, and nothing keeps efficacy_description and effect_name
         * the same length, so an index valid in one may not exist in the other.
         */
        private List<String> efficacy_description;
        private List<String> effect_name;
        private List<ImagesBean> images;

        /**
         * Returns the stored int as it is, 0 if never set; like every accessor here, it does no
         * conversion.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        public int getDisplay_3() {
            return display_3;
        }

        public void setDisplay_3(int display_3) {
            this.display_3 = display_3;
        }

        public String getAdaptive_disorder_id() {
            return adaptive_disorder_id;
        }

        public void setAdaptive_disorder_id(String adaptive_disorder_id) {
            this.adaptive_disorder_id = adaptive_disorder_id;
        }

        public String getEffect_id() {
            return effect_id;
        }

        public void setEffect_id(String effect_id) {
            this.effect_id = effect_id;
        }

        public String getFood_suggestion() {
            return food_suggestion;
        }

        public void setFood_suggestion(String food_suggestion) {
            this.food_suggestion = food_suggestion;
        }

        public String getOrther_name() {
            return orther_name;
        }

        public void setOrther_name(String orther_name) {
            this.orther_name = orther_name;
        }

        public String getFlavor() {
            return flavor;
        }

        public void setFlavor(String flavor) {
            this.flavor = flavor;
        }

        public String getChannel_tropism() {
            return channel_tropism;
        }

        public void setChannel_tropism(String channel_tropism) {
            this.channel_tropism = channel_tropism;
        }

        public String getNutrient_component() {
            return nutrient_component;
        }

        public void setNutrient_component(String nutrient_component) {
            this.nutrient_component = nutrient_component;
        }

        public int getDepartment() {
            return department;
        }

        public void setDepartment(int department) {
            this.department = department;
        }

        public int getProtein() {
            return protein;
        }

        public void setProtein(int protein) {
            this.protein = protein;
        }

        public int getCholesterol() {
            return cholesterol;
        }

        public void setCholesterol(int cholesterol) {
            this.cholesterol = cholesterol;
        }

        public int getRetinol() {
            return retinol;
        }

        public void setRetinol(int retinol) {
            this.retinol = retinol;
        }

        public int getVitaminC() {
            return vitaminC;
        }

        public void setVitaminC(int vitaminC) {
            this.vitaminC = vitaminC;
        }

        public int getVitaminEOE() {
            return vitaminEOE;
        }

        public void setVitaminEOE(int vitaminEOE) {
            this.vitaminEOE = vitaminEOE;
        }

        public int getSodium() {
            return sodium;
        }

        public void setSodium(int sodium) {
            this.sodium = sodium;
        }

        public int getSelenium() {
            return selenium;
        }

        public void setSelenium(int selenium) {
            this.selenium = selenium;
        }

        public int getMoisture() {
            return moisture;
        }

        public void setMoisture(int moisture) {
            this.moisture = moisture;
        }

        public int getFat() {
            return fat;
        }

        public void setFat(int fat) {
            this.fat = fat;
        }

        public int getAsh() {
            return ash;
        }

        public void setAsh(int ash) {
            this.ash = ash;
        }

        public int getThiamine() {
            return thiamine;
        }

        public void setThiamine(int thiamine) {
            this.thiamine = thiamine;
        }

        public int getVitaminE() {
            return vitaminE;
        }

        public void setVitaminE(int vitaminE) {
            this.vitaminE = vitaminE;
        }

        public int getCalcium() {
            return calcium;
        }

        public void setCalcium(int calcium) {
            this.calcium = calcium;
        }

        public int getMagnesium() {
            return magnesium;
        }

        public void setMagnesium(int magnesium) {
            this.magnesium = magnesium;
        }

        public int getCopper() {
            return copper;
        }

        public void setCopper(int copper) {
            this.copper = copper;
        }

        public int getEnergykcal() {
            return energykcal;
        }

        public void setEnergykcal(int energykcal) {
            this.energykcal = energykcal;
        }

        public int getCarbohydrate() {
            return carbohydrate;
        }

        public void setCarbohydrate(int carbohydrate) {
            this.carbohydrate = carbohydrate;
        }

        public int getTotalvitamin() {
            return totalvitamin;
        }

        public void setTotalvitamin(int totalvitamin) {
            this.totalvitamin = totalvitamin;
        }

        public int getRiboflavin() {
            return riboflavin;
        }

        public void setRiboflavin(int riboflavin) {
            this.riboflavin = riboflavin;
        }

        public int getVitaminEAE() {
            return vitaminEAE;
        }

        public void setVitaminEAE(int vitaminEAE) {
            this.vitaminEAE = vitaminEAE;
        }

        public int getPhosphorus() {
            return phosphorus;
        }

        public void setPhosphorus(int phosphorus) {
            this.phosphorus = phosphorus;
        }

        public int getIron() {
            return iron;
        }

        public void setIron(int iron) {
            this.iron = iron;
        }

        public int getManganese() {
            return manganese;
        }

        public void setManganese(int manganese) {
            this.manganese = manganese;
        }

        public int getEnergykj() {
            return energykj;
        }

        public void setEnergykj(int energykj) {
            this.energykj = energykj;
        }

        public int getInsolublefiber() {
            return insolublefiber;
        }

        public void setInsolublefiber(int insolublefiber) {
            this.insolublefiber = insolublefiber;
        }

        public int getCarotene() {
            return carotene;
        }

        public void setCarotene(int carotene) {
            this.carotene = carotene;
        }

        public int getNiacin() {
            return niacin;
        }

        public void setNiacin(int niacin) {
            this.niacin = niacin;
        }

        public int getVitaminEBYE() {
            return vitaminEBYE;
        }

        public void setVitaminEBYE(int vitaminEBYE) {
            this.vitaminEBYE = vitaminEBYE;
        }

        public int getPotassium() {
            return potassium;
        }

        public void setPotassium(int potassium) {
            this.potassium = potassium;
        }

        public int getZinc() {
            return zinc;
        }

        public void setZinc(int zinc) {
            this.zinc = zinc;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDietotherapy() {
            return dietotherapy;
        }

        public void setDietotherapy(String dietotherapy) {
            this.dietotherapy = dietotherapy;
        }

        public String getSelect_skills() {
            return select_skills;
        }

        public void setSelect_skills(String select_skills) {
            this.select_skills = select_skills;
        }

        public String getStorage_environment() {
            return storage_environment;
        }

        public void setStorage_environment(String storage_environment) {
            this.storage_environment = storage_environment;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getEdit_time() {
            return edit_time;
        }

        public void setEdit_time(String edit_time) {
            this.edit_time = edit_time;
        }

        public String getClassic_source() {
            return classic_source;
        }

        public void setClassic_source(String classic_source) {
            this.classic_source = classic_source;
        }

        public String getIngredient_code() {
            return ingredient_code;
        }

        public void setIngredient_code(String ingredient_code) {
            this.ingredient_code = ingredient_code;
        }

        public String getIodine() {
            return iodine;
        }

        public void setIodine(String iodine) {
            this.iodine = iodine;
        }

        /**
         * Returns the text as stored, possibly null; a number has to be parsed from it by the
         * caller.
         */
        public String getGi() {
            return gi;
        }

        public void setGi(String gi) {
            this.gi = gi;
        }

        public String getGl() {
            return gl;
        }

        public void setGl(String gl) {
            this.gl = gl;
        }

        /**
         * These fields are declared after the methods that use them; in Java a field's place in
         * the class body does not change how it works.
         */
        private String gi;
        private String gl;
        /**
         * A String rather than a boolean, so callers compare its text instead of testing it as a
         * flag; it is null until set.
         */
        private String is_collection;
        public String getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(String is_collection) {
            this.is_collection = is_collection;
        }
        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from the result
         * changes this bean.
         */
        public List<String> getEfficacy_description() {
            return efficacy_description;
        }

        public void setEfficacy_description(List<String> efficacy_description) {
            this.efficacy_description = efficacy_description;
        }

        public List<String> getEffect_name() {
            return effect_name;
        }

        public void setEffect_name(List<String> effect_name) {
            this.effect_name = effect_name;
        }

        /**
         * Returns the stored list itself; it is null until setImages is called.
         */
        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        /**
         * Pairs an image id with its URL, both strings and both null until set.
         */
        public static class ImagesBean {

            private String image_id;
            private String image_url;

            public String getImage_id() {
                return image_id;
            }

            public void setImage_id(String image_id) {
                this.image_id = image_id;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
        }
    }
}
