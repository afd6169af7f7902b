package com.zenbetro.workflow.utils;

import com.zenbetro.export.ExportTable;
import com.zenbetro.export.TableToHTML;
import com.zenbetro.export.fonts.FontsConfiguration;
import com.zenbetro.print.PageSetupSupport;
import com.zenbetro.ui.Messages;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.fop.apps.FOPException;

/**
 * Abstract action that allows to save to document pdf/most common text/image formats.
 *
 */
public abstract class SaveDocumentAction extends ServerAccessCheckTreeAction {
  /** Page parameter key. */
  public static final String PAGE_WIDTH = "PAGE_WIDTH";
  /** Page parameter key. */
  public static final String PAGE_HEIGHT = "PAGE_HEIGHT";

  /** Page parameter key. */
  public static final String PRINTABLE_AREA_X = "PRINTABLE_AREA_X";
  /** Page parameter key. */
  public static final String PRINTABLE_AREA_Y = "PRINTABLE_AREA_Y";
  /** Page parameter key. */
  public static final String PRINTABLE_AREA_WIDTH = "PRINTABLE_AREA_WIDTH";
  /** Page parameter key. */
  public static final String PRINTABLE_AREA_HEIGHT = "PRINTABLE_AREA_HEIGHT";

  /** Page parameter key. */
  public static final String UNITS = "UNITS";

  /** Page parameter key. */
  public static final String COMPANY_NAME = "COMPANY_NAME";
  /** Page parameter key. */
  public static final String LOGO_URL = "LOGO_URL";
  /** Page parameter key. */
  public static final String PAGE_LABEL = "PAGE_LABEL";

  /** Page parameter key. */
  public static final String TITLE = "TITLE";
  /** Page parameter key. */
  public static final String SUB_TITLE = "SUB_TITLE";

  /** Page parameter key. */
  public static final String AUTHOR_LABEL = "AUTHOR_LABEL";
  /** Page parameter key. */
  public static final String AUTHOR = "AUTHOR";
  /** Page parameter key. */
  public static final String DATE_LABEL = "DATE_LABEL";
  /** Page parameter key. */
  public static final String DATE = "DATE";

  /** Page parameter key. */
  public static final String PAGE_NUMBER_WEIGHT = "PAGE_NUMBER_WEIGHT";
  /** Page parameter key. */
  public static final String TITLE_WEIGHT = "TITLE_WEIGHT";
  /** Page parameter key. */
  public static final String DATE_WEIGHT = "DATE_WEIGHT";
  /** Page parameter key. */
  public static final String HEADER_HEIGHT_WEIGHT = "HEADER_HEIGHT_WEIGHT";
  /** Page parameter key. */
  public static final String LOGO_HEIGHT = "LOGO_HEIGHT";

  /** Page parameter key. */
  public static final String HEADER_FONT_SIZE = "HEADER_FONT_SIZE";
  /** Page parameter key. */
  public static final String HEADER_FONT_FAMILY = "HEADER_FONT_FAMILY";

  /** Page parameter key. */
  public static final String FONT_SIZE_UNITS = "FONT_SIZE_UNITS";

  /** Page parameter key. */
  public static final String BODY_FONT_SIZE = "BODY_FONT_SIZE";
  /** Page parameter key. */
  public static final String BODY_FONT_FAMILY = "BODY_FONT_FAMILY";

  /** Page parameter key. */
  public static final String HORIZONTAL_CELL_PADDING = "HORIZONTAL_CELL_PADDING";
  /** Page parameter key. */
  public static final String VERTICAL_CELL_PADDING = "VERTICAL_CELL_PADDING";

  /** Page parameter key. */
  public static final String DOCUMENT_WIDTH = "DOCUMENT_WIDTH";

  /** Page parameter key. */
  public static final String RESOURCES_BASE_URL = "RESOURCES_BASE_URL";
  /** Page parameter key. */
  public static final String STYLE_SHEET_URL = "STYLE_SHEET_URL";

  private static String dialogTitle = Messages.getString("SaveDocumentAction.Save_document_1"); //$NON-NLS-1$
  private static final String defaultFileExtension = "pdf";
  private static String[] supportedFileExtensions; // set in constructor
  private static String descriptionAll = Messages.getString("SaveDocumentAction.All_supported_file_formats_5"); //$NON-NLS-1$

  private static final String save = Messages.getString("SaveDocumentAction.Save_6"); //$NON-NLS-1$
  private static final String error = Messages.getString("SaveDocumentAction.Error_7"); //$NON-NLS-1$
  private static final String okOption = Messages.getString("SaveDocumentAction.OK_8"); //$NON-NLS-1$
  private static final Object[] okOptions = {okOption};
  private static final String unableToSaveFile = Messages.getString("SaveDocumentAction.Unable_to_save_file_11"); //$NON-NLS-1$

  private ResourceChooser resourceChooser;
  private File targetFile;
  private PageSetupSupport pageSetupSupport;
  private boolean showFontsDialog;
  private boolean showPageSetupDialog;

  /**
   * Create a new SaveDocumentAction.
   * @param name the action name
   * @param icon the action icon
   * @param acceptTypes array of accepted object's classes.
   * @param timerTask reget task that is associated with the action
   * @param parent component that is used as parent for showed dialogs
   */
  public SaveDocumentAction(String name, Icon icon, Class[] acceptTypes, RegetTimerTask timerTask, Component parent) {
    this(name, icon, acceptTypes, timerTask, parent, false, false);
  }

  /**
   * Create a new SaveDocumentAction.
   * @param name the action name
   * @param icon the action icon
   * @param acceptTypes array of accepted object's classes.
   * @param timerTask reget task that is associated with the action
   * @param parent component that is used as parent for showed dialogs
   * @param showFontsDialog indicates whether fonts dialog should be showed before saving document
   * @param showPageSetupDialog indicates whether page setup dialog should be showed before saving document
   */
  public SaveDocumentAction(String name, Icon icon, Class[] acceptTypes, RegetTimerTask timerTask, Component parent,
      boolean showFontsDialog, boolean showPageSetupDialog) {
    super(name, icon, acceptTypes);
    putValue(SHORT_DESCRIPTION, name);
    setTimerTask(timerTask);
    setCheckConnection(false);
    setParent(parent);
    this.showFontsDialog = showFontsDialog;
    this.showPageSetupDialog = showPageSetupDialog;
    resourceChooser = new ResourceChooser(parent, defaultFileExtension);
    resourceChooser.setDialogTitle(dialogTitle);
    String[] extensions = ExportTable.getSupportedFileTypes();
    // Two slots longer than the ExportTable list so that htm and html can be added; for example, 3
    // export types give 5 entries. The array is static, so each construction rebuilds it for all
    // instances.
    supportedFileExtensions = new String[extensions.length + 2];
    System.arraycopy(extensions, 0, supportedFileExtensions, 0, extensions.length);
    supportedFileExtensions[supportedFileExtensions.length - 2] = "htm"; // NON-NLS
    supportedFileExtensions[supportedFileExtensions.length - 1] = "html"; // NON-NLS
    resourceChooser.setSupportedFileExtensions(supportedFileExtensions, descriptionAll);
    // Every subclass uses this same fixed name.
    pageSetupSupport = new PageSetupSupport("com.zenbetro.workflow.utils.SaveDocumentAction"); //NON-NLS
    setDisableOnStart(true);
  }

  /** {@inheritDoc} */
  @Override
  protected void performCustomAction(ActionEvent e) {
    Object target = getTarget();
    if (super.accept(target)) {
      // show choose resource dialog
      int option = resourceChooser.showDialog(save);
      // Reset before the dialog so that getTargetFile never returns the file from an earlier save
      // after a cancel; getHTMLParameters reads it through getTargetFile, so it must be assigned
      // before the parameters are gathered.
      targetFile = null;
      if (option == JFileChooser.APPROVE_OPTION) {
        targetFile = resourceChooser.getSelectedFile();
      }
      if (targetFile == null) {
        return;
      }
      OutputStream out = null;
      try {
        // gets file extension
        String ext = targetFile.toString();
        int i = ext.lastIndexOf("."); // NON-NLS
        if (i > -1) {
          ext = ext.substring(i + 1);
        } else {
          ext = "";
        }
        // Any extension ending in "htm" or "html", in any case, is written as HTML; everything
        // else goes through ExportTable.
        if (ext.trim().toLowerCase().endsWith("htm") || ext.trim().toLowerCase().endsWith("html")) {
          Map parameters = getHTMLParameters();
          // A null map means a dialog was cancelled, so the method returns before the target file
          // is opened or truncated.
          if (parameters == null) {
            return;
          }

          // The file is opened only after the parameters are gathered, because getHTMLParameters
          // already creates the resources folder beside it.
          out = new FileOutputStream(targetFile);
          generateHTMLDocument(parameters, out);
        } else {
          Map parameters = getFOParameters();
          if (parameters == null) {
            return;
          }

          out = new FileOutputStream(targetFile);
          // The export type is looked up from the same extension that picked this branch.
          int exportType = ExportTable.getTypeForFileExtension(ext);
          generateFODocument(parameters, out, exportType);
        }
      } catch (Exception ex) {
        // Any failure while gathering parameters or exporting ends in this dialog; its only button
        // is the OK label.
        ex.printStackTrace();
        JOptionPane.showOptionDialog(getParent(), unableToSaveFile + " '" + targetFile.getName() + "'", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            error, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, okOptions, okOption);
      } finally {
        // The stream is flushed and closed on every path, and errors from doing so are ignored.
        try {
          out.flush();
          out.close();
        } catch (Exception ex2) {}
      }
    }
  }

  /** Generate output document in current HTML format. */
  protected void generateHTMLDocument(OutputStream out) throws Exception {
    // A null map makes the called method gather the HTML parameters itself, which may show
    // dialogs.
    generateHTMLDocument(null, out);
  }

  /** Generate output document in current HTML format. */
  protected void generateHTMLDocument(Map parameters, OutputStream out) throws Exception {
    generateHTMLDocument(parameters, out, "xslt/table2html.xsl"); // NON-NLS
  }

  /** Generate output document in current HTML format. */
  protected void generateHTMLDocument(Map parameters, OutputStream out, String fileName) throws Exception {
    if (parameters == null) {
      parameters = getHTMLParameters();
    }
    TableToHTML.table2Html(getTable(), getHTML_XSLTransformation(), out, parameters, fileName);
  }

  /** Generate output document in current FO format. */
  protected void generateFODocument(OutputStream out, int exportType) throws Exception {
    // A null map makes the called method gather the FO parameters itself, which may show the fonts
    // and page setup dialogs.
    generateFODocument(null, out, exportType);
  }

  /** Generate output document in current FO format. */
  protected void generateFODocument(Map parameters, OutputStream out, int exportType) throws Exception {
    if (parameters == null) {
      parameters = getFOParameters();
    }
    // modifies fonts for XSLT transformation
    if (parameters != null && exportType != ExportTable.TYPE_PDF) {
      String headerFontFamily = (String) parameters.get(HEADER_FONT_FAMILY);
      if (headerFontFamily == null ||
          !(headerFontFamily.equalsIgnoreCase("serif") || headerFontFamily.equalsIgnoreCase("sans-serif") || headerFontFamily.equalsIgnoreCase("monospace"))) { // NON-NLS
        parameters.put(HEADER_FONT_FAMILY, "sans-serif");
      }
      String bodyFontFamily = (String) parameters.get(BODY_FONT_FAMILY);
      if (bodyFontFamily == null ||
          !(bodyFontFamily.equalsIgnoreCase("serif") || bodyFontFamily.equalsIgnoreCase("sans-serif") || bodyFontFamily.equalsIgnoreCase("monospace"))) { // NON-NLS
        parameters.put(BODY_FONT_FAMILY, "serif");
      }
    }
    ExportTable.exportTable(getTable(), getFO_XSLTransformation(), out, parameters, exportType);
  }

  /**
   * @return table to generate PDF from
   */
  protected abstract JTable getTable();

  protected Map getFOParameters() {
    Map parameters = new HashMap();

    String userHome = null;
    try {
      // user.home is read in a privileged block. If that is denied, the exception is printed, font
      // configuration is skipped and the page parameters are still filled in.
      userHome = (String) AccessController.doPrivileged(new PrivilegedAction() {
        public Object run() {
          return System.getProperty("user.home");
        }
      });
    } catch (SecurityException ex) {
      ex.printStackTrace();
    }
    if (userHome != null) {
      if (!userHome.endsWith(File.separator)) {
        userHome += File.separator;
      }
      // For example, "/home/u" gives "/home/u/.efficient_soft/fonts".
      String baseDirName = userHome + ".efficient_soft" + File.separator + "fonts";
      File fontBaseDir = new File(baseDirName);
      fontBaseDir.mkdirs(); // Creates base directory for configuration file and imported TTF files
      File userConfigFile = new File(fontBaseDir, "config.xml");
      FontsConfiguration fontsConfiguration;
      try {
        fontsConfiguration =
            new FontsConfiguration(userConfigFile, fontBaseDir, getParent() != null ? SwingUtilities.getWindowAncestor(getParent()) : null);
        // A false result means the fonts dialog was cancelled. FOPException and IOException are
        // only printed, and the export continues without the font settings.
        if (!fontsConfiguration.configureFonts(parameters, showFontsDialog)) {
          return null; // operation is cancelled
        }
      } catch (FOPException ex) {
        ex.printStackTrace();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }

    // The page setup dialog is never shown in a headless environment; the stored page format is
    // used instead.
    if (showPageSetupDialog && !GraphicsEnvironment.isHeadless()) {
      Object result = pageSetupSupport.showPageSetupDialog();
      if (result == null) {
        return null;
      }
    }
    // PageFormat measures in 1/72 inch, hence UNITS "pt"; for example, a US Letter page gives
    // PAGE_WIDTH "612.0" and PAGE_HEIGHT "792.0".
    PageFormat format = pageSetupSupport.getPageFormat();
    double pageWidth = format.getWidth();
    double pageHeight = format.getHeight();
    double printableAreaX = format.getImageableX();
    double printableAreaY = format.getImageableY();
    double printableAreaWidth = format.getImageableWidth();
    double printableAreaHeight = format.getImageableHeight();
    parameters.put(PAGE_WIDTH, pageWidth + "");
    parameters.put(PAGE_HEIGHT, pageHeight + "");
    parameters.put(PRINTABLE_AREA_X, printableAreaX + "");
    parameters.put(PRINTABLE_AREA_Y, printableAreaY + "");
    parameters.put(PRINTABLE_AREA_WIDTH, printableAreaWidth + "");
    parameters.put(PRINTABLE_AREA_HEIGHT, printableAreaHeight + "");
    parameters.put(UNITS, "pt");
    return parameters;
  }

  protected Map getHTMLParameters() {
    Map parameters = new HashMap();

    // A null result from the dialog means it was cancelled, so no HTML is written.
    if (showPageSetupDialog) {
      Object result = pageSetupSupport.showPageSetupDialog();
      if (result == null) {
        return null;
      }
    }
    PageFormat format = pageSetupSupport.getPageFormat();
    double pageWidth = format.getWidth();
    parameters.put(DOCUMENT_WIDTH, pageWidth + "");
    parameters.put(UNITS, "pt");

    // With no target file, only DOCUMENT_WIDTH and UNITS are set, and no resources are copied.
    File targetFile = getTargetFile();
    if (targetFile != null) {

      // The resources folder is named after the target file without its extension, beside it; for
      // example, "report.html" gives "report_files".
      String resDirName = targetFile.getName();
      {
        int index = resDirName.lastIndexOf("."); // NON-NLS
        if (index > -1) {
          resDirName = resDirName.substring(0, index);
        }
        resDirName += "_files"; // NON-NLS
      }

      File resourcesBaseUrl = new File(targetFile.getParentFile(), resDirName);
      resourcesBaseUrl.mkdir();
      // Only the folder name is passed, so links in the HTML are relative to the HTML file's
      // directory.
      parameters.put(RESOURCES_BASE_URL, resourcesBaseUrl.getName());

      // The stylesheet is copied into the resources folder as style.css. STYLE_SHEET_URL is set
      // only when the whole copy finishes without an IOException.
      InputStream css = getHTMLStyleSheet();
      if (css != null) {
        BufferedOutputStream bos = null;
        String stylesheetName = "style.css";
        try {
          bos = new BufferedOutputStream(new FileOutputStream(new File(resourcesBaseUrl, stylesheetName)));
          byte[] buff = new byte[1024];
          int len;
          while ((len = css.read(buff)) > -1) {
            bos.write(buff, 0, len);
          }
          parameters.put(STYLE_SHEET_URL, stylesheetName);
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          // The streams are closed even after a failed copy; errors while closing are ignored.
          try {
            bos.flush();
          } catch (Exception e) {}
          try {
            bos.close();
          } catch (Exception e) {}
          try {
            css.close();
          } catch (Exception e) {}
        }
      }
      InputStream logo = getHTML_LogoImage();
      String logoName = getHTML_LogoImageName();
      // A logo is copied only when both the stream and a non-blank name are given. The trimmed
      // name becomes the file name and LOGO_URL, which is set only after a complete copy.
      if (logo != null && logoName != null && logoName.trim().length() > 0) {
        logoName = logoName.trim();
        BufferedOutputStream logoBos = null;
        try {
          logoBos = new BufferedOutputStream(new FileOutputStream(new File(resourcesBaseUrl, logoName)));
          byte[] buff = new byte[1024];
          int len;
          while ((len = logo.read(buff)) > -1) {
            logoBos.write(buff, 0, len);
          }
          parameters.put(LOGO_URL, logoName);
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          try {
            logoBos.flush();
          } catch (Exception e) {}
          try {
            logoBos.close();
          } catch (Exception e) {}
          try {
            logo.close();
          } catch (Exception e) {}
        }
      }
    }
    return parameters;
  }

  /** @return XSL-transformation template used for export to PDF. <code>null</code> if default XSL-transformation should be used. */
  protected InputStream getFO_XSLTransformation() {
    return null;
  }

  /** @return XSL-transformation template used for export to HTML. <code>null</code> if default XSL-transformation should be used. */
  protected InputStream getHTML_XSLTransformation() {
    return null;
  }

  /**
   * Get logo image for HTML export.
   * @return logo image. <code>null</code> if image isn't used.
   */
  protected InputStream getHTML_LogoImage() {
    return null;
  }

  /**
   * Get logo image filename for HTML export.
   * @return logo image filename. <code>null</code> if image isn't used.
   */
  protected String getHTML_LogoImageName() {
    return null;
  }

  /**
   * Get stylesheet for HTML export. Default is "css/table2html.css".
   * @return stylesheet for HTML export.
   */
  protected InputStream getHTMLStyleSheet() {
    // The resource path is resolved relative to the package of TableToHTML.
    return new TableToHTML().getClass().getResourceAsStream("css/table2html.css"); // NON-NLS
  }

  /**
   * Get file where to save export results (only for HTML).
   * @return target file
   */
  protected File getTargetFile() {
    return targetFile;
  }

}
