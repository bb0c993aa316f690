/*
 * Lookups are case-sensitive, so a caller must upper-case an extension before checking SUPPORTED:
 * "docx" is not found, but "DOCX" is.
 */
package app.config;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * The document types the upload accepts, as upper-case file extensions.
 */
public final class FileTypes {
    /**
     * Arrays.asList lists are fixed-size, so an add or remove on them throws.
     */
    public static final Collection<String> EXCEL = Arrays.asList("XLS", "XLSX", "CSV");
    public static final Collection<String> WORD = Arrays.asList("DOC", "DOCX");
    public static final Collection<String> PPT = Arrays.asList("PPT", "PPTX");
    public static final Collection<String> PDF = Arrays.asList("PDF");
    public static final Collection<String> SUPPORTED = new HashSet<>();

    static {
        SUPPORTED.addAll(EXCEL);
        SUPPORTED.addAll(WORD);
        SUPPORTED.addAll(PPT);
        SUPPORTED.addAll(PDF);
    }

    private FileTypes() {
    }
}
