/*
 * Marker type for barcode scanners; it declares no methods.
 */
package barcode

interface BarcodeScanner
