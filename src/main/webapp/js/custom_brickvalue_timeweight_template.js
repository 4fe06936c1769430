// Time weight of the value ${BucketCategory} of 0/1 brick {IDTOREPLACE}: how long the brick stayed at it,
// ${CategoryCount} of ${TotalCount} readings (ratio ${CategoryRatio}). The rows given below ([duration
// class, density]) are drawn as bars on the canvas with id "timeweight_${BrickKey}".
(function (rows) {
	window.addEventListener("load", function () {
		var canvas = document.getElementById("timeweight_${BrickKey}");
		if (canvas) { tmorBars(canvas, rows, "value ${BucketCategory}: ${CategoryCount} of ${TotalCount} readings (${CategoryRatio})"); }
	});
})(${jsondata});
