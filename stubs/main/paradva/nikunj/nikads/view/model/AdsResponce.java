// Stand-in for the nikads ad library (paradva.nikunj.nikads), which no registry here serves; it shows no ads.
package paradva.nikunj.nikads.view.model;

// One advertised app; the stand-in lists none.
public class AdsResponce {
}
