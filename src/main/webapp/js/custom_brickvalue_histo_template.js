// Histogram of the readings of brick {IDTOREPLACE}: the series given below (rows [bin, count]) as bars on
// the canvas with id "histo_{IDTOREPLACE}".
(function (series) {
	window.addEventListener("load", function () {
		var canvas = document.getElementById("histo_{IDTOREPLACE}");
		if (canvas && series.length > 0) { tmorBars(canvas, series[0].data, series[0].label + ": readings per bin", series[0].color); }
	});
})(${jsondata});
