// Stand-in for the LuckyWheel library's LuckyItem (the customised one with prize fields): one slot of the wheel.
package rubikstudio.library.model;

public class LuckyItem {
    public String topText;
    public String secondaryText;
    public int icon;
    public int color;
    public int prizeId;
    public int count;
    public String image;
    public String resultDescription;
    public String detailRequired;
}
