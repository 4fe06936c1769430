// Data page, adjust readings: page {PAGE} of the readings of brick {IDTOREPLACE}
// (data_brickvalues_with_ids_{PAGE}_{IDTOREPLACE}.json, rows [time in ms, value, value id]) on the canvas
// with id "marking_adjust_{PAGE}_{IDTOREPLACE}". A click picks the reading nearest in time: its id and
// value go into the inputs "adjustValueId" and "adjustValue", its time into "adjustInfo".
fetch("data_brickvalues_with_ids_{PAGE}_{IDTOREPLACE}.json").then(function (r) { return r.json(); }).then(function (series) {
	var canvas = document.getElementById("marking_adjust_{PAGE}_{IDTOREPLACE}");
	if (canvas) { tmorChart(canvas, series, function (a, b) {
		var best = null;
		series[0].data.forEach(function (p) {
			if (best == null || Math.abs(p[0] - (a + b) / 2) < Math.abs(best[0] - (a + b) / 2)) { best = p; }
		});
		if (best == null) { return; }
		document.getElementById("adjustValueId").value = best[2];
		document.getElementById("adjustValue").value = best[1];
		document.getElementById("adjustInfo").textContent = "reading of " + new Date(best[0]).toLocaleString();
	}); }
});
