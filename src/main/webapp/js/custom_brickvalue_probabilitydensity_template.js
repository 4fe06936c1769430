// Probability density of the readings of brick {IDTOREPLACE}: the series given below (rows [bin, density],
// bins ${binsize} wide) as bars on the canvas with id "probdensity_{IDTOREPLACE}", with the mean ${avg},
// the standard deviation ${stddev} and the count of the fullest bin ${maxdensi} in the caption.
(function (series) {
	window.addEventListener("load", function () {
		var canvas = document.getElementById("probdensity_{IDTOREPLACE}");
		if (canvas && series.length > 0) {
			tmorBars(canvas, series[0].data, series[0].label + ": mean ${avg}, std dev ${stddev}, bin width ${binsize}, fullest bin ${maxdensi} readings", series[0].color);
		}
	});
})(${jsondata});
