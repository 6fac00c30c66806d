/*
 * Prints sheets of labels by building an XSL-FO stylesheet in memory. The page and a fixed table
 * grid come from the label sheet settings, and each label is a nested table placed in one grid
 * cell. The stylesheet is run over an empty ETIQUETAS document through FOPCreator, and FOPPrinter
 * then prints the result. Callers print either one label, whose position is chosen in a dialog, or
 * a list of labels starting at a given row and column. NUMBER_FORMAT and DEFAULT_ETIQUETA are
 * shared static state, set up once in the static block.
 */
package com.renratra.utils.etiquetas;

import com.renratra.utils.etiquetas.data.EtiquetasData;
import com.renratra.utils.fop.FOPCreator;
import com.renratra.utils.fop.FOPPrinter;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.xml.SimpleXMLElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class EtiquetaPrinter {
    
    public static final EtiquetasData DEFAULT_ETIQUETA = new EtiquetasData();
    
    protected static final DecimalFormat NUMBER_FORMAT = new DecimalFormat();
    
    protected final Float altura;
    protected final Float largura;
    protected final Float  margemEsquerda;
    protected final Float margemCima;

    protected final Integer colunas;
    protected final Integer linhas;
    protected final boolean continua;

    protected final Float alturaFolha;
    protected final Float larguraFolha;
    protected final Float  margemVerticalFolha;
    protected final Float margemHorizontalFolha;
    
    static {
        // Portuguese symbols with the decimal separator forced to '.', as FO lengths need, and
        // zero to four decimals: 3.7525 prints as "3.7525", 21.2 as "21.2" and 0.0 as "0".
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(new Locale("pt", "PT"));
        dfs.setDecimalSeparator('.');
        NUMBER_FORMAT.setDecimalFormatSymbols(dfs);
        NUMBER_FORMAT.setMaximumFractionDigits(4);
        NUMBER_FORMAT.setMinimumFractionDigits(0);
        
        // Default sheet: 8 rows and 2 columns on a 21.2 by 30.02 cm page, with each label 30.02 /
        // 8 = 3.7525 cm high and 10.6 cm wide.
        final double alturaFolha = 30.02;
        final int linhas = 8;
        final double margemVerticalFolha = 0.3;
        final double altura = (alturaFolha / linhas);

        DEFAULT_ETIQUETA.set("altura", altura);
        DEFAULT_ETIQUETA.set("largura", 10.6);
        DEFAULT_ETIQUETA.set("margem_esquerda", 0.30);
        DEFAULT_ETIQUETA.set("margem_cima", 0.00);
        DEFAULT_ETIQUETA.set("colunas", 2);
        DEFAULT_ETIQUETA.set("linhas", linhas);
        DEFAULT_ETIQUETA.set("continua", "n");
        DEFAULT_ETIQUETA.set("altura_folha", alturaFolha);
        DEFAULT_ETIQUETA.set("largura_folha", 21.2);
        DEFAULT_ETIQUETA.set("margem_vertical_folha", margemVerticalFolha);
        DEFAULT_ETIQUETA.set("margem_horizontal_folha", 0.7);
        
    }
    
    public EtiquetaPrinter(EtiquetasData etiqueta) {
   
        this.altura = etiqueta.getAltura();
        this.largura = etiqueta.getLargura();
        this.margemEsquerda = etiqueta.getMargem_esquerda();
        this.margemCima = etiqueta.getMargem_cima();
        this.colunas = etiqueta.getColunas();
        this.linhas = etiqueta.getLinhas();
        // Continuous mode is on only for exactly "y"; the default "n" and null both give false.
        this.continua = "y".equals(etiqueta.getContinua());
        this.alturaFolha = etiqueta.getAltura_folha();
        this.larguraFolha = etiqueta.getLargura_folha();
        this.margemVerticalFolha = etiqueta.getMargem_vertical_folha();
        this.margemHorizontalFolha = etiqueta.getMargem_horizontal_folha();
        
    }
    
    public void print(List<Object[]> data) {
        
        // The rows of data become the lines of a single label. Nulls are replaced by empty strings
        // so the text cast in createLabel meets only strings. Every row is scanned up to the
        // length of the first row.
        Object[][] etiqueta = data.toArray(new Object[data.size()][]);
        
        for (int i = 0; i < etiqueta.length; i ++) {
            for (int j = 0; j < etiqueta[0].length; j ++) {
                System.out.println("("+i+","+j+") "+etiqueta[i][j]);
                if (etiqueta[i][j] == null) {
                    etiqueta[i][j] = "";
                }
            }
        }
        
        List<Object[][]> pages = new LinkedList<Object[][]>();
        // The label is wrapped as a one-element list and always printed through the position
        // dialog, so the -1 start values are never used.
        pages.add(etiqueta);
        
        print(pages, true, -1, -1);
        
    }
    
    public void print(List<Object[][]> data, boolean ask, int startRow, int startCol) {
        
        int row = startRow;
        int col = startCol;
        
        // The dialog returns the chosen {row, column}; null means it was cancelled and nothing is
        // printed.
        if (ask) {
            int[] pos = new EtiquetaChooserDialog(null, linhas, colunas).choose();
            if (pos == null) {
                return;
            }
            row = pos[0];
            col = pos[1];
        }

        String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        
        SimpleXMLElement styleSheet = new SimpleXMLElement("xsl:stylesheet");
        styleSheet.setAttribute("version", "1.1");
        styleSheet.setAttribute("xmlns:xsl", "http://www.w3.org/1999/XSL/Transform");
        styleSheet.setAttribute("xmlns:fo", "http://www.w3.org/1999/XSL/Format");
        styleSheet.setAttribute("exclude-result-prefixes", "fo");
        styleSheet.setCompact(false);
        
        SimpleXMLElement output = new SimpleXMLElement("xsl:output");
        styleSheet.addContent(output);
        output.setAttribute("method", "xml");
        output.setAttribute("version", "1.0");
        output.setAttribute("omit-xml-declaration", "no");
        output.setAttribute("indent", "yes");
        
        SimpleXMLElement template = new SimpleXMLElement("xsl:template");
        styleSheet.addContent(template);
        template.setAttribute("match", "ETIQUETAS");
        
        SimpleXMLElement root = new SimpleXMLElement("fo:root");
        template.addContent(root);
        
        SimpleXMLElement layoutMasterSet = new SimpleXMLElement("fo:layout-master-set");
        root.addContent(layoutMasterSet);
        
        SimpleXMLElement simplePageMaster = new SimpleXMLElement("fo:simple-page-master");
        layoutMasterSet.addContent(simplePageMaster);
        // Page size and margins come from the sheet settings rather than a fixed A4 size. The
        // master name only has to match the page sequence's master-reference.
        simplePageMaster.setAttribute("master-name", "simpleA4");
        simplePageMaster.setAttribute("page-height", NUMBER_FORMAT.format(this.alturaFolha) + "cm");
        simplePageMaster.setAttribute("page-width", NUMBER_FORMAT.format(this.larguraFolha) + "cm");
        simplePageMaster.setAttribute("margin-top", NUMBER_FORMAT.format(this.margemVerticalFolha) + "cm");
        simplePageMaster.setAttribute("margin-bottom", NUMBER_FORMAT.format(this.margemVerticalFolha) + "cm");
        simplePageMaster.setAttribute("margin-left", NUMBER_FORMAT.format(this.margemHorizontalFolha) + "cm");
        simplePageMaster.setAttribute("margin-right", NUMBER_FORMAT.format(this.margemHorizontalFolha) + "cm");
        
        SimpleXMLElement regionBody = new SimpleXMLElement("fo:region-body");
        simplePageMaster.addContent(regionBody);
        
        SimpleXMLElement pageSequence = new SimpleXMLElement("fo:page-sequence");
        root.addContent(pageSequence);
        pageSequence.setAttribute("master-reference", "simpleA4");
        
        SimpleXMLElement flow = new SimpleXMLElement("fo:flow");
        pageSequence.addContent(flow);
        flow.setAttribute("flow-name", "xsl-region-body");
        
        SimpleXMLElement table = new SimpleXMLElement("fo:table");
        table.setAttribute("table-layout", "fixed");
        table.setAttribute("width", "100%");
        table.setAttribute("space-before.optimum", "0mm");
        table.setAttribute("space-after.optimum", "0mm");
        // The usable width is split evenly, and the first column also gets one horizontal margin.
        // With the defaults this is (21.2 - 2 × 0.7) / 2, about 9.9 cm, giving widths of about
        // 10.6 and 9.9 cm. These widths are written from the raw double, not through
        // NUMBER_FORMAT.
        double larguraUtil = (this.larguraFolha - 2.0f * margemHorizontalFolha) / this.colunas;
        for (int n = 0; n < this.colunas; n++) {
            SimpleXMLElement tableColumn = new SimpleXMLElement("fo:table-column");
            table.addContent(tableColumn);
            if (n == 0) {
                tableColumn.setAttribute("column-width", (larguraUtil + margemHorizontalFolha) + "cm");
            } else {
                tableColumn.setAttribute("column-width", larguraUtil + "cm");
            }
        }
        
        SimpleXMLElement tableBody = new SimpleXMLElement("fo:table-body");
        table.addContent(tableBody);
        
        // Labels fill the grid row by row from the chosen position. With 2 columns, row 3 and
        // column 1 give firstCell 7, so 3 labels go to cells 7, 8 and 9. Grid rows are emitted
        // while n × 2 < 10, that is rows 0 to 4, and cells before firstCell stay empty.
        int firstCell = col + row * colunas;
        
        for (int n = 0; n * colunas < firstCell + data.size(); n ++) {
            
            SimpleXMLElement tableRow = new SimpleXMLElement("fo:table-row");
            tableBody.addContent(tableRow);
            
            for (int c = 0; c < colunas; c++) {
                
                SimpleXMLElement tableCell = new SimpleXMLElement("fo:table-cell");
                // A sheet's first and last rows are shorter by the vertical sheet margin (3.7525 -
                // 0.3 = 3.4525 cm by default), so its rows fit between the margins and each row
                // stays on its label.
                double alturaCelula = altura - (n % linhas == 0 ? margemVerticalFolha : 0) - (n % linhas == linhas - 1 ? margemVerticalFolha : 0);
                tableCell.setAttribute("height", NUMBER_FORMAT.format(alturaCelula) + "cm");
                tableRow.addContent(tableCell);
                
                int currentCell = c+n*colunas;
                // Grid cell k holds label k - firstCell when that index falls inside data.
                if (currentCell >= firstCell && currentCell - firstCell < data.size()) {
                    tableCell.addContent(createLabel(data.get(currentCell-firstCell), n, c));
                }
                
            }
        }
        
        flow.addContent(table);

        // The data document is empty; it only has to match the template's ETIQUETAS rule, which
        // outputs the whole generated FO tree once.
        String xml = "<ETIQUETAS></ETIQUETAS>";

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        FOPCreator creator = FOPCreator.getFOPCreator();
        InputStream xmlIn = new ByteArrayInputStream(xml.getBytes());
        try {
            // The stylesheet text is encoded as UTF-8 to agree with the declaration in header. The
            // FO produced is kept in memory and then sent to the printer.
            creator.createFOfromXML(xmlIn, new ByteArrayInputStream((header + styleSheet).getBytes(StandardCharsets.UTF_8)), out);
            FOPPrinter.getFOPPrinter().printFO(new ByteArrayInputStream(out.toByteArray()), ask, true);
        } catch (Exception ex) {
            // Any failure while creating or printing the FO is shown to the user in an error
            // dialog instead of being thrown.
            DialogException.showExceptionMessage(ex, "Erro a imprimir", true);
        }
        
    }
    
    /**
     * Builds one label as a one-column FO table with one line per row of label, taking only each
     * row's first element. That element must be a String, or the cast throws ClassCastException.
     * Top spacing and left margin come from the sheet settings.
     */
    private SimpleXMLElement createLabel(Object [][] label, int row, int col) {
        
        SimpleXMLElement table = new SimpleXMLElement("fo:table");
        table.setAttribute("table-layout", "fixed");
        table.setAttribute("width", "100%");
        table.setAttribute("space-before.optimum", this.margemCima + "cm");
        table.setAttribute("margin-left", this.margemEsquerda + "cm");

        SimpleXMLElement tableColumn = new SimpleXMLElement("fo:table-column");
        table.addContent(tableColumn);
        
        SimpleXMLElement tableBody = new SimpleXMLElement("fo:table-body");
        table.addContent(tableBody);

        for (int n = 0; n < label.length; n ++) {
        
            SimpleXMLElement tableRow = new SimpleXMLElement("fo:table-row");
            tableBody.addContent(tableRow);
            SimpleXMLElement tableCell = new SimpleXMLElement("fo:table-cell");
            tableRow.addContent(tableCell);
            SimpleXMLElement block = new SimpleXMLElement("fo:block");
            tableCell.addContent(block);
            block.setAttribute("font-size", "10pt");
            block.setAttribute("text-align", "left");
            block.setText((String) label[n][0]);
            
        }
        
        return table;
        
    }
    
}
