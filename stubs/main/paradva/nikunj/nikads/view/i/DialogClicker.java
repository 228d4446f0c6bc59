// Stand-in for the nikads ad library (paradva.nikunj.nikads), which no registry here serves; it shows no ads.
package paradva.nikunj.nikads.view.i;

public interface DialogClicker {
    void yesClicked();

    void noClicked();
}
