/*
 * Edits a template's XSL text under a data panel for abbreviation, description and active flag,
 * with Editor and Preview tabs. The editor text can come from an ODT file (converted to FO and
 * then to an XSL template) or from a plain file, and it is saved through TemplateLogic. A daemon
 * TemplateValidator thread watches the text and updates three status labels. Choosing the Preview
 * tab renders the current, possibly unsaved, text through TemplateFOP. The one-argument
 * constructor builds everything; with the two-argument one the caller must run setupComponents and
 * then setupListeners. setWindow must be called before closing or showing dialogs.
 */
package com.renratra.module.gestortemplates.ui;

import com.renratra.fo.openoffice.OpenOffice2FoConverter;
import com.renratra.fo.openoffice.OpenOffice2FoWindow;
import com.renratra.fo.openoffice.OpenOfficeFile;
import com.renratra.fo.openoffice.OpenOfficeFileReader;
import com.renratra.fo.openoffice.xsl.XSLTemplateCreator;
import com.renratra.module.gestortemplates.TemplateImpl;
import com.renratra.module.gestortemplates.actions.TemplateFOP;
import com.renratra.module.gestortemplates.actions.TemplateValidator;
import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.module.gestortemplates.logic.TemplateLogic;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.fop.FOPPreviewWindow;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.text.CopyPasteHandler;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.fop.render.awt.viewer.PreviewPanel;
import org.jdom.JDOMException;

public class TemplateEditPanel extends EvoPanel {

    private static final long serialVersionUID = 8541871320230964360L;

    /**
     * Tab indices match the order in which setupComponents adds Editor and Preview.
     */
    public static final int INDEX_EDITOR = 0;

    public static final int INDEX_PREVIEW = 1;

    private final JTextArea templateText = new JTextArea();

    private final JButton importButton = new JButton("Importar ODT");

    private final JButton saveButton = new JButton("Guardar");

    private final JButton restoreButton = new JButton("Reverter");

    private final JButton closeButton = new JButton("Fechar");

    private final JButton chooseFileButton = new JButton("Importar Ficheiro");

    /**
     * The three status labels are handed to the validator, which sets their text.
     */
    private JLabel isValidXML;

    private JLabel isWellFormedXML;

    private JLabel isValidDoc;

    private JPanel previewTab;

    private final JTabbedPane tabPane = new JTabbedPane();

    /**
     * May be supplied by the two-argument constructor; otherwise setupComponents creates it.
     */
    private TemplateDataPanel templatePanel;

    private TemplateValidator validator;

    private Template template = null;

    private TemplateLogic templateLogic;

    /**
     * Parent for error dialogs and the frame hidden by the Fechar button; closeWindow dereferences
     * it, so it must be set first.
     */
    private JFrame window;

    /**
     * Defaults to the shared instance; setTemplateFOP can replace it.
     */
    private TemplateFOP templateFOP = TemplateFOP.getInstance();

    public TemplateEditPanel(TemplateLogic logic) {

        this.templateLogic = logic;
        setupComponents();
        setupListeners();

    }

    /**
     * Builds no components and adds no listeners; the caller must call setupComponents and then
     * setupListeners.
     */
    public TemplateEditPanel(TemplateLogic logic, TemplateDataPanel dataPanel) {
        this.templateLogic = logic;
        this.templatePanel = dataPanel;
    }

    public void setupComponents() {
        setLayout(new BorderLayout());

        //Painel que contem os dados da carta (abreviatura, descrição)
        if (templatePanel == null)
            templatePanel = new TemplateDataPanel();

        templatePanel.setBorder(BorderFactory.createEtchedBorder());
        add(templatePanel, BorderLayout.NORTH);
        //Separador            
        add(tabPane, BorderLayout.CENTER);

        //Painel de edição do conteudo da carta
        JPanel editTab = new JPanel();
        editTab.setLayout(new BorderLayout());

        //Painel (Preview) que contem o conteudo final da carta
        previewTab = new JPanel();
        previewTab.setLayout(new BorderLayout());

        tabPane.add("Editor", editTab);
        tabPane.add("Preview", previewTab);

        //Área de texto que contem o conteudo da carta
        new CopyPasteHandler(templateText);
        templateText.setTabSize(2);
        JScrollPane cartaScroll = new JScrollPane(templateText);

        // Painel onde estão os botões para guardar. importar, etc
        JPanel editorBottomPanel = new JPanel();
        editorBottomPanel.setLayout(new GridLayout(2, 1));

        JPanel editorBottomPanel_firstRow = new JPanel();
        editorBottomPanel_firstRow.setLayout(new FlowLayout());
        editorBottomPanel_firstRow.add(importButton);
        editorBottomPanel_firstRow.add(chooseFileButton);
        editorBottomPanel_firstRow.add(saveButton);
        editorBottomPanel_firstRow.add(restoreButton);
        editorBottomPanel_firstRow.add(closeButton);

        JPanel editorBottomPanel_secondRow = new JPanel();
        editorBottomPanel_secondRow.setLayout(new GridLayout(1, 3));

        isWellFormedXML = new JLabel("XSL: válido");
        editorBottomPanel_secondRow.add(isWellFormedXML);

        isValidXML = new JLabel("XML: válido");
        editorBottomPanel_secondRow.add(isValidXML);

        isValidDoc = new JLabel("Documento: válido");
        editorBottomPanel_secondRow.add(isValidDoc);

        editorBottomPanel.add(editorBottomPanel_firstRow);
        editorBottomPanel.add(editorBottomPanel_secondRow);

        editTab.add(BorderLayout.CENTER, cartaScroll);
        editTab.add(BorderLayout.SOUTH, editorBottomPanel);

        // Each call to setupComponents starts another validator thread and adds the tabs again, so
        // call it only once. The daemon flag keeps the thread from holding the JVM open.
        this.validator = new TemplateValidator(isWellFormedXML, isValidXML, isValidDoc, templateText);
        validator.setName("Template Validator");
        validator.setDaemon(true);
        validator.start();

    }

    public final void setWindow(JFrame window) {
        this.window = window;
    }

    public void setupListeners() {

        tabPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                // Entering Preview rebuilds the preview. Leaving it removes the second component,
                // the page panel added after the toolbar.
                if (tabPane.getSelectedIndex() == INDEX_PREVIEW) {
                    previewTemplate();
                } else if (previewTab.getComponentCount() > 1) {
                    previewTab.remove(1);
                }
            }
        });

        importButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                OpenOffice2FoWindow oo2fo = new OpenOffice2FoWindow();
                // Null means no file was chosen and the editor stays unchanged; element 1 is the
                // path that gets read.
                String[] odf_file = oo2fo.chooseFile();

                if (odf_file == null)
                    return;

                // The converter takes an array of files; here it holds a single file.
                OpenOfficeFile[] files = new OpenOfficeFile[1];
                try {
                    files[0] = OpenOfficeFileReader.read(odf_file[1]);
                    byte[] fo = new OpenOffice2FoConverter().convertToFo(files, false);
                    byte[] xsl = new XSLTemplateCreator().createTemplate(fo, TemplateFOP.ROOT);

                    // The XSL bytes are decoded with the platform default charset.
                    templateText.setText(new String(xsl));
                } catch (Exception e1) {
                    DialogException.showExceptionMessage(window, e1, "Ocorreu um erro a importar o ficheiro.",
                            false);
                }
            }
        });

        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    saveTemplate();
                } catch (Exception ex) {
                    DialogException.showExceptionMessage(window, ex, "Ocorreu um erro a gravar ...", true);
                }
            }
        });

        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                closeWindow();
            }
        });

        restoreButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (ask("Tem a certeza que deseja reverter todas as alterações?"))
                    restoreTemplate();
            }
        });

        chooseFileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    openFileDialog();
                } catch (IOException e1) {
                    DialogException.showException(e1);
                }

            }
        });
    }


    private void closeWindow() {
        window.setVisible(false);

    }

    private void openFileDialog() throws IOException {
        // Opens a load dialog with no owner frame; getDirectory and getFile return null when
        // nothing is chosen, which the check below treats as cancel.
        FileDialog fd = new FileDialog((JFrame) null, "Indique qual o ficheiro com template.", FileDialog.LOAD);
        fd.setVisible(true);

        String directory = fd.getDirectory();
        String file = fd.getFile();

        if (directory == null || file == null)
            return;

        String fullName = directory + File.separator + file;

        File f = new File(fullName);

        StringBuilder data = new StringBuilder();

        // Reads the whole file character by character with the platform default charset, and the
        // result replaces the editor text.
        FileReader fr = new FileReader(f);
        int c;
        while ((c = fr.read()) != -1)
            data.append(((char) c));

        fr.close();

        templateText.setText(data.toString());

    }


    /**
     * The data panel is filled even for null; the editor text is replaced only when a template is
     * given.
     */
    public void setTemplate(Template template) {
        this.template = template;

        templatePanel.fill(template);

        if (template != null) {
            templateText.setText(template.getDados());
            templateText.setCaretPosition(0);
        }
    }


    public Template getTemplate() {
        return template;
    }


    /**
     * Builds a throwaway template with ID 0 from the editor text, so unsaved edits are what gets
     * previewed. parseCartaVars fills the field values from it, and TemplateFOP renders those into
     * the bytes the FOP preview window shows. A NullPointerException is reported as no letter
     * selected.
     */
    private void previewTemplate() {
        try {
            // Clears the tab first so repeated previews do not stack components.
            previewTab.removeAll();

            Template templateTmp = new Template(0, null, null, null);
            templateTmp.setDados(templateText.getText());

            Map<String, String> fieldValues = new HashMap<String, String>();
            TemplateLogic.getLogic().parseCartaVars(fieldValues, templateTmp);
            for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                System.out.println("MapEntryKey: " + entry.getKey() + " , " + "MapEntryValue: " + entry.getValue());
            }

            byte[] data = templateFOP.camposTemplateFOP(fieldValues, templateTmp);

            boolean showToolbar = true;
            FOPPreviewWindow previewWindow = new FOPPreviewWindow(data, showToolbar, null);

            JPanel toolbarPanel = previewWindow.getToolbar();
            PreviewPanel previewPanel = previewWindow.getPage();

            if (showToolbar)
                previewTab.add(BorderLayout.NORTH, toolbarPanel);

            previewTab.add(BorderLayout.CENTER, previewPanel);

        } catch (NullPointerException ex) {
            DialogException.showExceptionMessage(window, ex, "Nenhuma carta seleccionada.", true);
        } catch (JDOMException ex) {
            DialogException.showExceptionMessage(window, ex, "Ocorreu um erro a ler a carta...", true);
        } catch (IOException ex) {
            DialogException.showExceptionMessage(window, ex, "Ocorreu um erro a ler a carta...", true);
        } catch (Exception ex) {
            DialogException.showException(window, ex);
        }
    }

    /**
     * Puts back the loaded template's text; a new, unsaved template goes back to an empty editor.
     */
    private void restoreTemplate() {
        templateText.setText(template == null ? "" : template.getDados());
        templateText.setCaretPosition(0);
    }

    public String getDados() {
        return templateText.getText();
    }

    public void clear() {
        // Switching to the editor first fires the tab listener, which drops the preview page.
        tabPane.setSelectedIndex(INDEX_EDITOR);
        template = null;
        templatePanel.clear();
        templateText.setText("");
    }

    /**
     * Saves only when the data panel reports valid fields. With no loaded template it creates one
     * with ID -1 and keeps it, so later saves take the update branch on that same object;
     * otherwise the panel values are copied onto the loaded template.
     */
    protected void saveTemplate() throws Exception {
        if (templatePanel.isTemplateValid()) {
            if (this.template == null)
                this.template = new TemplateImpl(-1, templatePanel.getDescricao(), templatePanel.getAbreviatura(),
                        templatePanel.getActive(), templateText.getText());
            else {
                template.setAbreviatura(templatePanel.getAbreviatura());
                template.setDescricao(templatePanel.getDescricao());
                template.setDados(templateText.getText());
                template.setActive(templatePanel.getActive());
            }

            templateLogic.saveTemplate(template);
        } else
            JOptionPane.showMessageDialog(this, " Pelo menos um dos campos, abreviatura ou a descrição, tem que estar preenchido!");
    }

    public void setTemplateFOP(TemplateFOP fop) {
        // Null keeps the current renderer.
        this.templateFOP = (fop != null) ? fop : templateFOP;
    }

    /**
     * Extra tabs come after Editor and Preview, so those keep indices 0 and 1.
     */
    public void addTab(String tabTitle, EvoPanel view) {
        tabPane.add(tabTitle, view);
    }
}
