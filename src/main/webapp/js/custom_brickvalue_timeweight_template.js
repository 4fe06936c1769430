// Time weight of the value ${BucketCategory} of 0/1 brick {IDTOREPLACE}: how long the brick stayed at it,
// ${CategoryCount} of ${TotalCount} readings (ratio ${CategoryRatio}). The rows given below ([duration
// class, density]) are drawn as bars on the canvas with id "timeweight_${BrickKey}".
(function (rows) {
	// draws rows [label, value] as bars on the canvas, under a caption
	function bars(canvas, rows, caption, color) {
		rows = rows.filter(function (r) { return r && r[0] != null; });
		var c = canvas.getContext("2d"), H = canvas.height - 20, hi = 0, w = canvas.width / Math.max(rows.length, 1);
		rows.forEach(function (r) { hi = Math.max(hi, +r[1]); });
		c.clearRect(0, 0, canvas.width, canvas.height);
		c.fillStyle = "#000";
		c.fillText(caption + " - highest bar " + hi, 0, 10);
		rows.forEach(function (r, i) {
			var h = (+r[1]) / (hi || 1) * (H - 20);
			c.fillStyle = color || "#000";
			c.fillRect(i * w + 1, H - h, Math.max(w - 2, 1), h);
			c.fillStyle = "#000";
			if (i % Math.ceil(rows.length / 8) == 0) { c.fillText(r[0], i * w, H + 15); }
		});
	}
	window.addEventListener("load", function () {
		var canvas = document.getElementById("timeweight_${BrickKey}");
		if (canvas) { bars(canvas, rows, "value ${BucketCategory}: ${CategoryCount} of ${TotalCount} readings (${CategoryRatio})"); }
	});
})(${jsondata});
