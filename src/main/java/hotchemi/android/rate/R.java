package hotchemi.android.rate;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int rate_dialog_cancel = 0x7f0e003b;
    public static final int rate_dialog_message = 0x7f0e003c;
    public static final int rate_dialog_no = 0x7f0e003d;
    public static final int rate_dialog_ok = 0x7f0e003e;
    public static final int rate_dialog_title = 0x7f0e003f;

    private string() {
    }
  }

  public static final class style {
    public static final int CustomButtonBarButtonStyle = 0x7f0f00c9;
    public static final int CustomButtonBarStyle = 0x7f0f00ca;
    public static final int CustomLollipopDialogStyle = 0x7f0f00cb;

    private style() {
    }
  }
}
