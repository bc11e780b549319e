/*
 * One class serves both kinds of row in the history list. The two-argument constructor makes a
 * header row from a flag and a date, and neither value has a setter, so they are fixed at
 * construction. A measurement row comes from the no-argument constructor and is then filled
 * through the setters, leaving isGroup false and date null. Body indices are doubles, while the
 * person details height and age are strings.
 */
package cn.aldevia.tianji3.bean;

/**
 * A row of the body-index history: either a date header (isGroup, date) or one measurement record.
 */
public class TZRecordBean {

    /**
     * No setter exists, so only the two-argument constructor can make a row a header; a bean built
     * with the no-argument constructor stays a record row.
     */
    private boolean isGroup;
    private String date;
    private int constitution_analyzer_id;
    private double score;
    private double bmi;
    private double weight;
    private double body_fat_percentage;
    private double body_water_rate;
    private double bone_mass;
    private double skeletal_muscle_rate;
    private double visceral_fat_level;
    private double basal_metabolic_rate;
    private double subcutaneous_fat_rate;
    private double protein;
    private String measure_time;
    private String image_url;
    private String name;
    private String sex;
    private String birthday;
    /**
     * height and age are strings rather than numbers, so any arithmetic on them needs parsing
     * first.
     */
    private String height;
    private String age;

    /**
     * Used for record rows: every double starts at 0.0 and every string at null until a setter
     * runs, so a value of 0 cannot be told apart from one never set.
     */
    public TZRecordBean() {
    }

    /**
     * Sets only the two header fields; all measurement fields keep their defaults, so a header row
     * read as a record shows zeros and nulls.
     */
    public TZRecordBean(boolean isGroup, String date) {
        this.isGroup = isGroup;
        this.date = date;
    }

    /**
     * For a header row this is true and getDate holds the date text; for a record row it is false
     * and date is null.
     */
    public boolean isGroup() {
        return isGroup;
    }

    public String getDate() {
        return date;
    }

    public int getConstitution_analyzer_id() {
        return constitution_analyzer_id;
    }

    public void setConstitution_analyzer_id(int constitution_analyzer_id) {
        this.constitution_analyzer_id = constitution_analyzer_id;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBody_fat_percentage() {
        return body_fat_percentage;
    }

    public void setBody_fat_percentage(double body_fat_percentage) {
        this.body_fat_percentage = body_fat_percentage;
    }

    public double getBody_water_rate() {
        return body_water_rate;
    }

    public void setBody_water_rate(double body_water_rate) {
        this.body_water_rate = body_water_rate;
    }

    public double getBone_mass() {
        return bone_mass;
    }

    public void setBone_mass(double bone_mass) {
        this.bone_mass = bone_mass;
    }

    public double getSkeletal_muscle_rate() {
        return skeletal_muscle_rate;
    }

    public void setSkeletal_muscle_rate(double skeletal_muscle_rate) {
        this.skeletal_muscle_rate = skeletal_muscle_rate;
    }

    public double getVisceral_fat_level() {
        return visceral_fat_level;
    }

    public void setVisceral_fat_level(double visceral_fat_level) {
        this.visceral_fat_level = visceral_fat_level;
    }

    public double getBasal_metabolic_rate() {
        return basal_metabolic_rate;
    }

    public void setBasal_metabolic_rate(double basal_metabolic_rate) {
        this.basal_metabolic_rate = basal_metabolic_rate;
    }

    public double getSubcutaneous_fat_rate() {
        return subcutaneous_fat_rate;
    }

    public void setSubcutaneous_fat_rate(double subcutaneous_fat_rate) {
        this.subcutaneous_fat_rate = subcutaneous_fat_rate;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public String getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
