/*
 * Callback that receives the file path of a finished, processed image.
 */
package draredor.examples.inteface;

public interface OnDealCompleteListener {
    void onComplete(String path);
}
