// Replacement server (see ReplacementServer): the burying-point endpoints of the business API.
package replacement

fun ReplacementServer.buryingPointApi() {
}
