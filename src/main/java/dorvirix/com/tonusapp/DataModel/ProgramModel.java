package dorvirix.com.tonusapp.DataModel;

/**
 * One workout program. free is kept as the int the server sends; isFree() is true for 1.
 */
public class ProgramModel {
    int id;
    String name;
    String image;
    String description;
    double price;
    String introductionUrl;
    String nutritionUrl;
    String status;
    double discount;
    int free;
    boolean buy;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getIntroductionUrl() {
        return introductionUrl;
    }

    public void setIntroductionUrl(String introductionUrl) {
        this.introductionUrl = introductionUrl;
    }

    public String getNutritionUrl() {
        return nutritionUrl;
    }

    public void setNutritionUrl(String nutritionUrl) {
        this.nutritionUrl = nutritionUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public boolean isFree() {
        return free == 1;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }
}
